/*
 * Builds the daily reminder notification from a Firebase data message, falling back to bundled
 * weekday strings. The constructor resolves title and body: each message field is a JSON object
 * mapping language codes to text, read for the device language and then for the message's
 * "default" language, and anything empty or unparsable is replaced by a string picked for today's
 * weekday. buildNotification returns null while the app is in the foreground or once a
 * notification has already been built on today's local date. Otherwise it records today in
 * preferences and returns a custom-layout notification that opens MainActivity.
 */
package art.color.planet.paint.notification.daily;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.ui.activity.MainActivity;
import art.color.planet.paint.utils.AppUtils;

import com.calvara.app.context.BaseApplication;
import com.calvara.app.locale.DeviceInfo;
import com.calvara.app.locale.Prefs;
import com.google.firebase.messaging.RemoteMessage;

import util.logging.Logger2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class DailyNotification extends BaseNotification {

    /**
     * Paired by index with subtitleIds: index 0 is used on Mondays, 1 on Fridays, and 2 to 4 are
     * drawn at random on other days.
     */
    private static final int[] titleIds = new int[]{
            R.string.gvessel_notification_monday_title,
            R.string.gvessel_notification_friday_title,
            R.string.gvessel_notification_random_title_1,
            R.string.gvessel_notification_random_title_2,
            R.string.gvessel_notification_random_title_3};
    private static final int[] subtitleIds = new int[]{
            R.string.gvessel_notification_monday_subtitle,
            R.string.gvessel_notification_friday_subtitle,
            R.string.gvessel_notification_random_subtitle_1,
            R.string.gvessel_notification_random_subtitle_2,
            R.string.gvessel_notification_random_subtitle_3};

    private String title;
    private String body;

    /**
     * message may be null, and then both texts come from the weekday pickers. Title and body are
     * resolved separately, so a message with a usable title but no body gets the server title and
     * a bundled body.
     */
    public DailyNotification(Context context, @Nullable RemoteMessage message) {
        super(context, message);

        if (message != null) {
            String defaultLang = message.getData().get("default");
            title = localizedText(message.getData().get("title"), defaultLang);
            body = localizedText(message.getData().get("body"), defaultLang);
        }

        if (TextUtils.isEmpty(title)) {
            title = pickTitle();
        }

        if (TextUtils.isEmpty(body)) {
            body = pickSubtitle();
        }
    }

    /**
     * Locale.ENGLISH keeps the digits ASCII whatever the device locale, so stored and compared
     * strings match. The date uses the default time zone, so the once-a-day limit rolls over at
     * local midnight.
     */
    private String getTodayDateString() {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        return sf.format(new Date());
    }

    /**
     * nextInt(3) yields 0 to 2, so adding 2 selects index 2, 3 or 4. This draw is separate from
     * pickTitle's, so on other days title and subtitle can come from different indices.
     */
    private String pickSubtitle() {
        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DAY_OF_WEEK);
        int subtitleId;
        if (day == Calendar.MONDAY) {
            subtitleId = subtitleIds[0];
        } else if (day == Calendar.FRIDAY) {
            subtitleId = subtitleIds[1];
        } else {
            subtitleId = subtitleIds[new Random().nextInt(3) + 2];
        }
        return BaseApplication.getInstance().getString(subtitleId);
    }

    private String pickTitle() {
        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DAY_OF_WEEK);
        int titleId;
        if (day == Calendar.MONDAY) {
            titleId = titleIds[0];
        } else if (day == Calendar.FRIDAY) {
            titleId = titleIds[1];
        } else {
            titleId = titleIds[new Random().nextInt(3) + 2];
        }
        return BaseApplication.getInstance().getString(titleId);
    }

    /**
     * Returns the text for the device language, else for defaultLang, else an empty string, and
     * returns null when the input is empty or not a JSON object. Example: {"en":"Hi","fr":"Salut"}
     * with default "en" on a device set to German finds no "de" key and returns "Hi".
     */
    private String localizedText(String string, String defaultLang) {
        if (TextUtils.isEmpty(string)) {
            Logger2.log("string is empty, return.");
            return null;
        }

        try {
            // The language is lowercased, so keys only match when written as lowercase codes.
            String lang = DeviceInfo.getLocale(BaseApplication.getInstance()).getLanguage().toLowerCase();
            Logger2.d("string:%s, default:%s, locale:%s", string, defaultLang, lang);

            JSONObject object = new JSONObject(string);
            String res = object.optString(lang, "");
            if (TextUtils.isEmpty(res)) {
                res = object.optString(defaultLang, "");
            }
            return res;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private boolean shouldShowToday() {
        return !isShownToday();
    }

    private boolean isShownToday() {
        // Holds the yyyy-MM-dd string of the last day a notification was built; it is empty when
        // none has been built.
        String showDate = Prefs.getDefault().getString("daily_notification_show_date", "");
        return TextUtils.equals(showDate, getTodayDateString());
    }

    private void markShownToday() {
        Prefs.getDefault().putString("daily_notification_show_date", getTodayDateString());
    }

    @Override
    public int getId() {
        return 0;
    }

    /**
     * The foreground check runs first, so a message that arrives while the app is open does not
     * use up the day. The date is marked before the notification is built, so the day counts as
     * used even if a later step fails.
     */
    @Override
    @Nullable
    public Notification buildNotification() {
        if (AppUtils.isAppForeground(getContext())) {
            return null;
        }

        if (!shouldShowToday()) {
            return null;
        }

        markShownToday();

        RemoteViews rv = new RemoteViews(getContext().getPackageName(), R.layout.notification_bar_layout_daily);

        // The flag form of Html.fromHtml exists from API 24; older devices use the single-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            rv.setTextViewText(R.id.notification_title, Html.fromHtml(title, Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM | Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH));
            rv.setTextViewText(R.id.notification_body, Html.fromHtml(body, Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM | Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH));
        } else {
            rv.setTextViewText(R.id.notification_title, Html.fromHtml(title));
            rv.setTextViewText(R.id.notification_body, Html.fromHtml(body));
        }

        Intent intent = new Intent(getContext(), MainActivity.class);
        intent.putExtra("start_source", 1);
        // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity at the top of the task receives
        // the intent instead of a new instance being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The fixed request code 1111 with FLAG_UPDATE_CURRENT reuses one PendingIntent and
        // replaces its extras each time. FLAG_IMMUTABLE (API 23+) is required from API 31.
        PendingIntent pendingIntent = PendingIntent
                .getActivity(getContext(), 1111, intent,
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                                : PendingIntent.FLAG_UPDATE_CURRENT);
        // The custom RemoteViews replaces the standard layout, and auto-cancel removes the
        // notification when it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext(), "Notification");
        builder
                .setContent(rv)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSmallIcon(R.drawable.paint_notification_small_icon)
                .setAutoCancel(true)
                .setShowWhen(false)
                .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE);

        return builder.build();
    }

    @Override
    public int getDelayMillis() {
        // 10000 ms is ten seconds.
        return 10000;
    }
}
