// Stand-in for the YouTube Android Player API's YouTubeIntents: the play intent is a view of
// the video's YouTube watch page, playable when some installed app handles it.
package com.google.android.youtube.player;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class YouTubeIntents {

    private YouTubeIntents() {
    }

    public static boolean canResolvePlayVideoIntent(Context context) {
        return !context.getPackageManager().queryIntentActivities(createPlayVideoIntent(context, ""), 0).isEmpty();
    }

    public static Intent createPlayVideoIntent(Context context, String videoId) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoId));
    }
}
