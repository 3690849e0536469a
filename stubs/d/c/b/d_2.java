// Stand-in for the Custom Tabs intent under the name, members and field this code calls. It hands
// on to the served android.support.customtabs.CustomTabsIntent.
package d.c.b;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;

public class d_2 {

    public final Intent a_4;
    private final CustomTabsIntent customTabsIntent;

    private d_2(CustomTabsIntent customTabsIntent) {
        this.customTabsIntent = customTabsIntent;
        a_4 = customTabsIntent.intent;
    }

    public void a(Context context, Uri url) {
        customTabsIntent.launchUrl(context, url);
    }

    public static class a {

        private final CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        private int value;

        public void c(int color) {
            builder.setToolbarColor(color);
        }

        public void b(int color) {
            builder.setSecondaryToolbarColor(color);
        }

        // The Builder has no setting for this value: it is only kept on the intent.
        public void a(int value) {
            this.value = value;
        }

        public void a(boolean showTitle) {
            builder.setShowTitle(showTitle);
        }

        public void a(Bitmap icon, String description, PendingIntent pendingIntent) {
            builder.setActionButton(icon, description, pendingIntent);
        }

        public d_2 a() {
            CustomTabsIntent built = builder.build();
            built.intent.putExtra("d.c.b.d_2.a", value);
            return new d_2(built);
        }
    }
}
