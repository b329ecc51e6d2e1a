/*
 * Builds the daily reminder notification from a Firebase message whose title and body are JSON
 * maps of language code to text, falling back to bundled weekday-based strings when those are
 * missing. The constructor resolves the text once. getNotification then shows it at most once per
 * calendar day, recording the date in default preferences, and only while the app is not in the
 * foreground. canShowActivityPush reports the same once-per-day check.
 */
package art.color.planet.paint.notification.holder;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.notification.NotificationHelper;
import art.color.planet.paint.ui.activity.MainActivity;
import art.color.planet.paint.utils.AppUtils;

import com.calvara.app.locale.Prefs;
import com.calvara.app.locale.DeviceInfo;
import com.calvara.app.core.AppContext;
import com.google.firebase.messaging.RemoteMessage;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class DailyNotificationHolder extends FCMNotificationHolder {
    private static final String NOTIFICATION_BODY_KEY = "body";
    private static final String NOTIFICATION_TITLE_KEY = "title";
    private static final String NOTIFICATION_DEFAULT_KEY = "default";
    private static final String PREF_KEY_DAILY_NOTIFICATION_SHOW_DATE = "daily_notification_show_date";

    /**
     * Index order matters: 0 is used on Mondays, 1 on Fridays, and 2 to 4 on other days;
     * subtitleIds follows the same order.
     */
    private static final int[] titleIds = {
            R.string.gvessel_notification_monday_title,
            R.string.gvessel_notification_friday_title,
            R.string.gvessel_notification_random_title_1,
            R.string.gvessel_notification_random_title_2,
            R.string.gvessel_notification_random_title_3,
    };
    private static final int[] subtitleIds = {
            R.string.gvessel_notification_monday_subtitle,
            R.string.gvessel_notification_friday_subtitle,
            R.string.gvessel_notification_random_subtitle_1,
            R.string.gvessel_notification_random_subtitle_2,
            R.string.gvessel_notification_random_subtitle_3,
    };
    private String title;
    private String body;

    public DailyNotificationHolder(Context context, @Nullable RemoteMessage remoteMessage) {
        super(context, remoteMessage);
        if (remoteMessage != null) {
            // The "default" value names the language key to fall back to, e.g. title
            // {"en":"Hi","fr":"Salut"} with default "en" on a German device resolves to "Hi".
            String defaultTitle = remoteMessage.getData().get(NOTIFICATION_DEFAULT_KEY);
            title = getStringFromJSON(remoteMessage.getData().get(NOTIFICATION_TITLE_KEY), defaultTitle);
            body = getStringFromJSON(remoteMessage.getData().get(NOTIFICATION_BODY_KEY), defaultTitle);
        }
        // Covers a null message, a missing or malformed JSON field, and a JSON map holding neither
        // the device language nor the default key.
        if (TextUtils.isEmpty(title))
            title = getLocaleTitle();

        if (TextUtils.isEmpty(body))
            body = getLocaleSubtitle();
    }

    private String getDate() {
        // Formatted in the device's default time zone; the English locale keeps the digits ASCII,
        // so a stored date and a freshly formatted one compare equal.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        return formatter.format(new Date());
    }

    private String getLocaleSubtitle() {
        int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        int id;
        if (dayOfWeek == Calendar.MONDAY) {
            id = subtitleIds[0];
        } else if (dayOfWeek == Calendar.FRIDAY) {
            id = subtitleIds[1];
        } else {
            // nextInt(3) yields 0 to 2, so the index lands on one of the three random entries;
            // title and subtitle draw separately, so their random picks need not match.
            int index = new Random().nextInt(3);
            id = subtitleIds[2 + index];
        }
        return AppContext.getContext().getString(id);
    }

    private String getLocaleTitle() {
        int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        int id;
        if (dayOfWeek == Calendar.MONDAY) {
            id = titleIds[0];
        } else if (dayOfWeek == Calendar.FRIDAY) {
            id = titleIds[1];
        } else {
            int index = new Random().nextInt(3);
            id = titleIds[2 + index];
        }
        return AppContext.getContext().getString(id);
    }

    private String getStringFromJSON(String jsonString, String defaultString) {
        if (TextUtils.isEmpty(jsonString)) {
            Timber.e("string is empty, return.");
            return null;
        }

        try {
            // Only the language part is used, lowercased, e.g. "pt" for a Portuguese locale
            // whatever its region.
            String language = DeviceInfo.getLocale(AppContext.getContext()).getLanguage().toLowerCase();
            Timber.i("string:%s, default:%s, locale:%s", jsonString, defaultString, language);

            JSONObject data = new JSONObject(jsonString);
            // The empty fallback turns a missing key into an empty string, which triggers the
            // default-key lookup; a still-empty result goes back to the constructor, which then
            // uses the bundled strings.
            String json = data.optString(language, "");
            if (TextUtils.isEmpty(json)) {
                json = data.optString(defaultString, "");
            }
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private boolean shouldNotify() {
        return !todayNotified();
    }

    private boolean todayNotified() {
        // The empty default never equals a formatted date, so a fresh install counts as not yet
        // notified.
        return TextUtils.equals(Prefs.getDefault().getString(PREF_KEY_DAILY_NOTIFICATION_SHOW_DATE, ""), getDate());
    }

    private void updateNotifiedDate() {
        // remember today as the shown date
        Prefs.getDefault().putString(PREF_KEY_DAILY_NOTIFICATION_SHOW_DATE, getDate());
    }

    @Override
    public boolean canShowActivityPush() {
        return shouldNotify();
    }

    @Override
    public int getFCMNotificationStyle() {
        return STYLE_ONLY_NOTIFICATION;
    }

    @Nullable
    @Override
    public Notification getNotification() {
        // Returning null means nothing is shown: either the app is in the foreground or a daily
        // notification was already produced today.
        if (AppUtils.isAppForeground(getContext())) {
            return null;
        }
        if (!shouldNotify()) return null;

        // The date is stored before the notification is built, so once this point is reached,
        // later calls the same day return null whether or not the caller posts the result.
        updateNotifiedDate();
        Intent seenIntent = new Intent(getContext(), MainActivity.class);
        seenIntent.putExtra("start_source", 1);
        seenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent seenPendingIntent;
        // FLAG_IMMUTABLE exists from API 23, and newer Android versions require a mutability flag;
        // FLAG_UPDATE_CURRENT lets the fixed request code reuse the pending intent with fresh
        // extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            seenPendingIntent = PendingIntent.getActivity(getContext(), NotificationHelper.NOTIFICATION_REQUEST_CODE_DAILY, seenIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            seenPendingIntent = PendingIntent.getActivity(getContext(), NotificationHelper.NOTIFICATION_REQUEST_CODE_DAILY, seenIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Spanned _title;
        Spanned _body;
        // Title and body may carry HTML markup; the mode argument is only available from API 24.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            _title = Html.fromHtml(this.title, Html.FROM_HTML_MODE_COMPACT);
            _body = Html.fromHtml(this.body, Html.FROM_HTML_MODE_COMPACT);
        } else {
            _title = Html.fromHtml(this.title);
            _body = Html.fromHtml(this.body);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext(), NotificationHelper.GROUP_NAME);
        builder.setContentIntent(seenPendingIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSmallIcon(R.drawable.paint_notification_small_icon)
                .setAutoCancel(true)
                .setShowWhen(false)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
        ;


        RemoteViews remoteViews = new RemoteViews(getContext().getPackageName(), R.layout.notification_bar_layout_daily);
        remoteViews.setTextViewText(R.id.notification_title, _title);
        remoteViews.setTextViewText(R.id.notification_body, _body);
        builder.setCustomContentView(remoteViews);
        // From Android 12 the same custom layout is also set as the expanded view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            builder.setCustomBigContentView(remoteViews);
        return builder.build();
    }

    @Override
    public int getNotificationId() {
        return NotificationHelper.NOTIFICATION_ID_DAILY;
    }
}
