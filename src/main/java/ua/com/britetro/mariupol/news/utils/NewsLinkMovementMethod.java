/*
 * Intercepts taps on links in a TextView and routes them. Links whose URI NewsUriParser accepts go
 * to LinkCallback.onNewsViewClick with the extracted id, and other matching web links go to
 * onOpenWebSite. Everything else falls through to the standard LinkMovementMethod handling. One
 * shared instance and one static callback serve every caller.
 */
package ua.com.britetro.mariupol.news.utils;

import android.net.Uri;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.URLSpan;
import android.util.Patterns;
import android.view.MotionEvent;
import android.widget.TextView;

public class NewsLinkMovementMethod extends LinkMovementMethod
{

	private static NewsLinkMovementMethod linkMovementMethod = new NewsLinkMovementMethod();
	private static LinkCallback mCallback;

	public static MovementMethod getInstance(LinkCallback callback)
	{
		// The callback is static, so each call replaces it for every view already using the
		// returned instance.
		mCallback = callback;
		return linkMovementMethod;
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event)
	{
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP)
		{
			int x = (int) event.getX();
			int y = (int) event.getY();

			// Converts the touch point to layout coordinates by removing padding and adding
			// scroll; for example, x 100 with left padding 16 and no scroll gives 84.
			x -= widget.getTotalPaddingLeft();
			y -= widget.getTotalPaddingTop();

			x += widget.getScrollX();
			y += widget.getScrollY();

			Layout layout = widget.getLayout();
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);

			URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);
			if (link.length != 0)
			{
				String url = link[0].getURL();

				if (Patterns.WEB_URL.matcher(url).matches())
				{
					if (url.startsWith("https://") || url.startsWith("http://"))
					{
						Uri uri = Uri.parse(url);
						if (NewsUriParser.isValidUri(uri))
						{
							if (mCallback != null)
							{
								mCallback.onNewsViewClick(NewsUriParser.parse(uri));
							}
							else
							{
								// Without a callback, a news link gets the default link behaviour
								// instead.
								return super.onTouchEvent(widget, buffer, event);
							}
						}
						else
						{
							if (mCallback != null)
							{
								mCallback.onOpenWebSite(url);
							}
						}
					}
					else
					{
						if (mCallback != null)
						{
							mCallback.onOpenWebSite(url);
						}
					}
					// Web links are consumed here even when no callback is set, so nothing happens
					// for them in that case.
					return true;
				}
				else
				{
					return super.onTouchEvent(widget, buffer, event);
				}
			}
		}
		return super.onTouchEvent(widget, buffer, event);
	}

	public interface LinkCallback
	{

		void onNewsViewClick(String uri);

		void onOpenWebSite(String url);

	}

}
