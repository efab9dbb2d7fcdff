// Stand-in for androidx.core's NotificationCompat (served only as an AAR), with the shrunk builder
// names RecordService calls, onto the framework's Notification.Builder.
package androidx.core.app;

import android.app.Notification;
import android.content.Context;

public class NotificationCompat {
    public static class Builder {
        private final Notification.Builder builder;

        public Builder(Context context, String channelId) {
            builder = new Notification.Builder(context, channelId);
        }

        /** setOngoing */
        public Builder q(boolean ongoing) {
            builder.setOngoing(ongoing);
            return this;
        }

        /** setSmallIcon */
        public Builder u(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** setPriority */
        public Builder s(int priority) {
            builder.setPriority(priority);
            return this;
        }

        /** setCategory */
        public Builder g(String category) {
            builder.setCategory(category);
            return this;
        }

        /** build */
        public Notification c() {
            return builder.build();
        }
    }
}
