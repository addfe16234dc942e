/*
 * Shows a list of social network entries in a dialog and reports the URL of the entry the user
 * taps. The list arrives through newInstance as a parcelable argument, is restored from saved
 * state after recreation, and backs an inner BaseAdapter that inflates one row per entry. Taps go
 * to the hosting activity, which must implement the nested listener interface, and onAttach
 * enforces this. The dialog is registered with the shared event bus from onCreate to onDestroy,
 * and it closes through the cancel button bound by ButterKnife.
 */
package ua.com.britetro.mariupol.catalog.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.util.ArrayList;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.catalog.model.CatalogSocialNetwork;
import ua.com.britetro.mariupol.framework.utils.BusProvider;
import ua.com.britetro.mariupol.framework.widgets.CircleImageView;

public class SocialGroupsDialog extends DialogFragment{
    @BindView(R.id.listView)
    ListView mList;

    /**
     * Set from the host activity in onAttach and cleared in onDetach, so it is null whenever the
     * dialog is not attached; the click handler checks for that.
     */
    private DialogInteractionListener mListener;
    private ArrayList<CatalogSocialNetwork> socialNetworkList;

    public interface DialogInteractionListener {
        void onItemSelected(String url);
    }

    /**
     * Stores the list under the key "list", the same key onSaveInstanceState uses, so onCreate can
     * read it back from either bundle.
     */
    public static SocialGroupsDialog newInstance(ArrayList<CatalogSocialNetwork> socialList) {
        SocialGroupsDialog dialog = new SocialGroupsDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", socialList);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state wins over the arguments, so after recreation the list comes from
        // onSaveInstanceState rather than from newInstance.
        if (savedInstanceState != null) {
            socialNetworkList = savedInstanceState.getParcelableArrayList("list");
        } else {
            socialNetworkList = getArguments().getParcelableArrayList("list");
        }

        // Registered here and unregistered in onDestroy; the two calls must stay paired across the
        // same lifecycle span.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putParcelableArrayList("list", socialNetworkList);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the listener fails here at attach time with a
            // ClassCastException rather than later on the first tap.
            mListener = (DialogInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onStart() {
        super.onStart();

        // getDialog returns null when the fragment is shown as an embedded view instead of a
        // dialog, so the window changes are skipped then.
        if (getDialog() == null) {
            return;
        }
        getDialog().getWindow().setWindowAnimations(R.style.DialogAnimationSlide);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a transparent window background only the layout's own background is drawn, and
        // WRAP_CONTENT sizes the window to its content instead of the default dialog width.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before content is added to the window, which is why
        // the title is removed here before the view is returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_social_groups, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mList.setAdapter(new GroupsAdapter());
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both guards matter: the listener is null after detach, and the position check
                // keeps a tap from indexing outside the list.
                if (mListener != null && RTListUtil.isSafePosition(socialNetworkList, position)) {
                    mListener.onItemSelected(socialNetworkList.get(position).getSocialUrl());
                }
            }
        });
    }

    @OnClick(R.id.cancel)
    void onCancel() {
        dismiss();
    }


    private class GroupsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list yields zero rows, which also keeps getItem from being called on it.
            return socialNetworkList != null ? socialNetworkList.size() : 0;
        }

        @Override
        public CatalogSocialNetwork getItem(int position) {
            return socialNetworkList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            CatalogSocialNetwork socialNetwork = getItem(position);

            // A new row is inflated and its child views cached in a ViewHolder tag only when no
            // view is offered for reuse; otherwise the cached holder is read back, avoiding
            // repeated findViewById calls.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) SocialGroupsDialog.this.getActivity().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_social_group, parent, false);

                holder = new ViewHolder();
                holder.icon = (CircleImageView) convertView.findViewById(R.id.social_icon);
                holder.title = (TextView) convertView.findViewById(R.id.social_title);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Title and logo are resource ids resolved with getString and setImageResource; both
            // are set on every call because a recycled row still shows its previous entry.
            holder.title.setText(getString(socialNetwork.getSocialTitle()));
            holder.icon.setImageResource(socialNetwork.getSocialLogo());

            return convertView;
        }

        private class ViewHolder {
            TextView title;
            CircleImageView icon;
        }
    }
}
