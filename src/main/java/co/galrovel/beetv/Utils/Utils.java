/*
 * Holds process-wide shared state and wraps one private SharedPreferences file, "tv_util_prefs",
 * which stores venue data, credentials, tokens, durations and a counter. Getters read a key and
 * return a fixed default when it is absent, and the clear methods remove a key so that default
 * comes back. Most save methods write with commit(); the story period and the FCM token use
 * apply(). Other helpers map server error codes to messages, show alert dialogs, wrap text into
 * rows with emoji processing, and pick a Yesilcam background and theme from the counter.
 */
package co.galrovel.beetv.Utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Base64;

import androidx.emoji.text.EmojiCompat;

import co.galrovel.beetv.Model.ActivityVO;
import co.galrovel.beetv.Model.AnnouncementVO;
import co.galrovel.beetv.Model.BorsaVO;
import co.galrovel.beetv.Model.BreakingNewsVO;
import co.galrovel.beetv.Model.CampaignVO;
import co.galrovel.beetv.Model.CinemaDTO;
import co.galrovel.beetv.Model.LuckyTableVO;
import co.galrovel.beetv.Model.PostVO;
import co.galrovel.beetv.Model.ShowVO;
import co.galrovel.beetv.Model.StoryVO;
import co.galrovel.beetv.Model.Visitor;
import co.galrovel.beetv.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class Utils {

    /**
     * These static lists and flags live only in memory and are shared by all callers in the
     * process. They are empty or false again after a process restart, and nothing here
     * synchronizes access to them.
     */
    public static List<Visitor> blockedVisitorList = new ArrayList<>();

    public static List<BorsaVO> borsaList = new ArrayList<>();

    public static List<AnnouncementVO> announcementList = new ArrayList<>();

    public static boolean campaignChanged;

    public static boolean hashtagChanged;

    public static boolean venuePhotoChanged;

    public static boolean announcementChanged;

    public static boolean createStream;

    public static LuckyTableVO waitingLuckyTableVO;

    public static List<ShowVO> showList = new ArrayList<>();

    public static List<ShowVO> showedList = new ArrayList<>();

    public static List<PostVO> postList = new ArrayList<>();

    public static List<CinemaDTO> cinemaList = new ArrayList<>();

    public static List<StoryVO> storyList = new ArrayList<>();

    public static List<BreakingNewsVO> bvoList = new ArrayList<>();

    public static List<CampaignVO> campaignList = new ArrayList<>();

    public static List<ActivityVO> actList = new ArrayList<>();

    public static List<ActivityVO> streamActList = new ArrayList<>();

    /**
     * Appended to the app's private files directory in getActivitiesPath.
     */
    private static final String PATH_ACT = File.separator + "activities";

    /**
     * Each preference getter opens the same private file. Most string getters return null when the
     * key was never saved, so callers must check for null.
     */
    public static String getVenueId(Context currentActivity) {
        SharedPreferences prefs = currentActivity.getSharedPreferences("tv_util_prefs", currentActivity.MODE_PRIVATE);
        return prefs.getString("venue_id", null);
    }

    public static String getEmail(Context currentActivity) {
        SharedPreferences prefs = currentActivity.getSharedPreferences("tv_util_prefs", currentActivity.MODE_PRIVATE);
        return prefs.getString("email", null);
    }

    public static String getPassword(Context currentActivity) {
        SharedPreferences prefs = currentActivity.getSharedPreferences("tv_util_prefs", currentActivity.MODE_PRIVATE);
        return prefs.getString("password", null);
    }

    public static String getFoursquareCode(Context currentActivity) {
        SharedPreferences prefs = currentActivity.getSharedPreferences("tv_util_prefs", currentActivity.MODE_PRIVATE);
        return prefs.getString("code", null);
    }

    public static String getFcmToken(Context currentActivity) {
        SharedPreferences prefs = currentActivity.getSharedPreferences("tv_util_prefs", currentActivity.MODE_PRIVATE);
        return prefs.getString("fcm_token", null);
    }

    public static String getPhiRSToken(Context currentActivity) {
        SharedPreferences prefs = currentActivity.getSharedPreferences("tv_util_prefs", currentActivity.MODE_PRIVATE);
        return prefs.getString("phi_rs_token", null);
    }

    public static String getPhiToken(Context currentActivity) {
        SharedPreferences prefs = currentActivity.getSharedPreferences("tv_util_prefs", currentActivity.MODE_PRIVATE);
        return prefs.getString("phi_token", null);
    }

    /**
     * Unlike the other string getters, this one falls back to an empty string, so callers never
     * get null.
     */
    public static String getVenueName(Context currentActivity) {
        SharedPreferences prefs = currentActivity.getSharedPreferences("tv_util_prefs", currentActivity.MODE_PRIVATE);
        return prefs.getString("venue_name", "");
    }

    public static String getVenuePhoto(Context currentActivity) {
        SharedPreferences prefs = currentActivity.getSharedPreferences("tv_util_prefs", currentActivity.MODE_PRIVATE);
        return prefs.getString("venue_photo_url", null);
    }

    /**
     * The default is 10000 when nothing was saved, so getMaxPostRowCharCount uses its value of 51
     * until design 1 is stored.
     */
    public static int getDesign(Context currentActivity) {
        SharedPreferences prefs = currentActivity.getSharedPreferences("tv_util_prefs", currentActivity.MODE_PRIVATE);
        return prefs.getInt("design", 10000);
    }

    public static int getCheckinDuration(Context currentActivity) {
        SharedPreferences prefs = currentActivity.getSharedPreferences("tv_util_prefs", currentActivity.MODE_PRIVATE);
        return prefs.getInt("checkin_duration", 10000);
    }

    public static int getPostDuration(Context currentActivity) {
        SharedPreferences prefs = currentActivity.getSharedPreferences("tv_util_prefs", currentActivity.MODE_PRIVATE);
        return prefs.getInt("post_duration", 10000);
    }

    /**
     * Latitude and longitude both read 0 when unset, so 0 cannot be told apart from a missing
     * value.
     */
    public static float getVenueLat(Context currentActivity) {
        SharedPreferences prefs = currentActivity.getSharedPreferences("tv_util_prefs", currentActivity.MODE_PRIVATE);
        return prefs.getFloat("venue_lat", 0f);
    }

    public static float getVenueLng(Context currentActivity) {
        SharedPreferences prefs = currentActivity.getSharedPreferences("tv_util_prefs", currentActivity.MODE_PRIVATE);
        return prefs.getFloat("venue_lng", 0f);
    }

    public static int getStoryPeriod(Context currentActivity) {
        SharedPreferences prefs = currentActivity.getSharedPreferences("tv_util_prefs", currentActivity.MODE_PRIVATE);
        return prefs.getInt("story_period", 10000);
    }

    /**
     * Gives the files directory path followed by the separator and "activities"; the directory
     * itself is not created here.
     */
    public static String getActivitiesPath(Context context) {
        return context.getFilesDir() + PATH_ACT;
    }

    /**
     * Venue id is read twice from preferences. If no id is saved or it differs from the resource
     * id, the limit is 50.
     */
    public static int getMaxRowCharCount(Context context){
        if(getVenueId(context) != null && getVenueId(context).equals(context.getString(R.string.katibim_venue_id))){
            return 60;
        }
        return 50;
    }

    public static int getMaxPostRowCharCount(Context context){
        if(getDesign(context) == 1)
            return 44;
        return 51;
    }

    /**
     * The key comes from a string resource, the same one saveInstaDuration writes. The default is
     * 10, not the 10000 used by the other durations.
     */
    public static int getInstaDuration(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("tv_util_prefs", context.MODE_PRIVATE);
        return prefs.getInt(context.getString(R.string.insta_duration), 10);
    }

    /**
     * Builds the value for an HTTP Basic Authorization header: user "a" and password "b" become
     * "Basic " plus the Base64 of "a:b". NO_WRAP keeps the result on one line so the header has no
     * line break. getBytes() uses the platform default charset.
     */
    public static String generateAuthHeader(String username, String password) {
        String auth = username + ":" + password;
        byte[] data = auth.getBytes();
        return "Basic " + Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Each clear method removes one key with commit(), which writes synchronously. Afterwards the
     * matching getter returns its default again.
     */
    public static void clearVenuePhoto(Context currentActivity) {
        SharedPreferences prefs = currentActivity.getSharedPreferences("tv_util_prefs", currentActivity.MODE_PRIVATE);
        if (prefs != null) {
            prefs.edit().remove("venue_photo_url").commit();
        }
    }

    public static void clearCheckinDuration(Context currentActivity) {
        SharedPreferences prefs = currentActivity.getSharedPreferences("tv_util_prefs", currentActivity.MODE_PRIVATE);
        if (prefs != null) {
            prefs.edit().remove("checkin_duration").commit();
        }
    }

    public static void clearDesign(Context currentActivity) {
        SharedPreferences prefs = currentActivity.getSharedPreferences("tv_util_prefs", currentActivity.MODE_PRIVATE);
        if (prefs != null) {
            prefs.edit().remove("design").commit();
        }
    }

    public static void clearPostDuration(Context currentActivity) {
        SharedPreferences prefs = currentActivity.getSharedPreferences("tv_util_prefs", currentActivity.MODE_PRIVATE);
        if (prefs != null) {
            prefs.edit().remove("post_duration").commit();
        }
    }

    public static void clearPhiToken(Context currentActivity) {
        SharedPreferences prefs = currentActivity.getSharedPreferences("tv_util_prefs", currentActivity.MODE_PRIVATE);
        if (prefs != null) {
            prefs.edit().remove("phi_token").commit();
        }
    }

    public static void clearVenueId(Context currentActivity) {
        SharedPreferences prefs = currentActivity.getSharedPreferences("tv_util_prefs", currentActivity.MODE_PRIVATE);
        if (prefs != null) {
            prefs.edit().remove("venue_id").commit();
        }
    }

    /**
     * The save methods write synchronously with commit(), so the value is on disk when the method
     * returns, but the call blocks the calling thread.
     */
    public static void saveVenueLat(float venueLat, Context currentActivity) {
        SharedPreferences prefs = currentActivity.getSharedPreferences("tv_util_prefs", currentActivity.MODE_PRIVATE);
        if (prefs != null) {
            prefs.edit().putFloat("venue_lat", venueLat).commit();
        }
    }

    public static void saveVenueLng(float venueLng, Context currentActivity) {
        SharedPreferences prefs = currentActivity.getSharedPreferences("tv_util_prefs", currentActivity.MODE_PRIVATE);
        if (prefs != null) {
            prefs.edit().putFloat("venue_lng", venueLng).commit();
        }
    }

    public static void saveVenueId(String id, Context currentActivity) {
        SharedPreferences prefs = currentActivity.getSharedPreferences("tv_util_prefs", currentActivity.MODE_PRIVATE);
        if (prefs != null) {
            prefs.edit().putString("venue_id", id).commit();
        }
    }

    public static void saveVenueName(String name, Context currentActivity) {
        SharedPreferences prefs = currentActivity.getSharedPreferences("tv_util_prefs", currentActivity.MODE_PRIVATE);
        if (prefs != null) {
            prefs.edit().putString("venue_name", name).commit();
        }
    }

    public static void saveVenuePhoto(String url, Context currentActivity) {
        SharedPreferences prefs = currentActivity.getSharedPreferences("tv_util_prefs", currentActivity.MODE_PRIVATE);
        if (prefs != null) {
            prefs.edit().putString("venue_photo_url", url).commit();
        }
    }

    public static void saveDesign(int design, Context currentActivity) {
        SharedPreferences prefs = currentActivity.getSharedPreferences("tv_util_prefs", currentActivity.MODE_PRIVATE);
        if (prefs != null) {
            prefs.edit().putInt("design", design).commit();
        }
    }

    public static void saveCheckinDuration(int duration, Context currentActivity) {
        SharedPreferences prefs = currentActivity.getSharedPreferences("tv_util_prefs", currentActivity.MODE_PRIVATE);
        if (prefs != null) {
            prefs.edit().putInt("checkin_duration", duration).commit();
        }
    }

    public static void savePostDuration(int duration, Context currentActivity) {
        SharedPreferences prefs = currentActivity.getSharedPreferences("tv_util_prefs", currentActivity.MODE_PRIVATE);
        if (prefs != null) {
            prefs.edit().putInt("post_duration", duration).commit();
        }
    }

    /**
     * Uses apply(), which updates memory at once and writes to disk in the background. A read
     * right after still sees the new value.
     */
    public static void saveStoryPeriod(int period, Context currentActivity) {
        SharedPreferences prefs = currentActivity.getSharedPreferences("tv_util_prefs", currentActivity.MODE_PRIVATE);
        if (prefs != null) {
            prefs.edit().putInt("story_period", period).apply();
        }
    }

    /**
     * The stored value already carries the "Bearer " prefix, so getPhiToken returns a ready header
     * value. A null token would be stored as the text "Bearer null".
     */
    public static void savePhiToken(String token, Context currentActivity) {
        SharedPreferences prefs = currentActivity.getSharedPreferences("tv_util_prefs", currentActivity.MODE_PRIVATE);
        if (prefs != null) {
            prefs.edit().putString("phi_token", "Bearer " + token).commit();
        }
    }

    public static void savePhiRSToken(String token, Context currentActivity) {
        SharedPreferences prefs = currentActivity.getSharedPreferences("tv_util_prefs", currentActivity.MODE_PRIVATE);
        if (prefs != null) {
            prefs.edit().putString("phi_rs_token", "Bearer " + token).commit();
        }
    }

    /**
     * Stored under the key "code", which is the key getFoursquareCode reads.
     */
    public static void saveFoursquareCode(String code, Context currentActivity) {
        SharedPreferences prefs = currentActivity.getSharedPreferences("tv_util_prefs", currentActivity.MODE_PRIVATE);
        if (prefs != null) {
            prefs.edit().putString("code", code).commit();
        }
    }

    public static void saveFoursquareToken(String token, Context currentActivity) {
        SharedPreferences prefs = currentActivity.getSharedPreferences("tv_util_prefs", currentActivity.MODE_PRIVATE);
        if (prefs != null) {
            prefs.edit().putString("foursquare_token", token).commit();
        }
    }

    /**
     * Written with apply(), so the disk write happens asynchronously.
     */
    public static void saveFcmToken(String token, Context currentActivity) {
        SharedPreferences prefs = currentActivity.getSharedPreferences("tv_util_prefs", currentActivity.MODE_PRIVATE);
        if (prefs != null) {
            prefs.edit().putString("fcm_token", token).apply();
        }
    }

    public static void saveEmail(String email, Context currentActivity) {
        SharedPreferences prefs = currentActivity.getSharedPreferences("tv_util_prefs", currentActivity.MODE_PRIVATE);
        if (prefs != null) {
            prefs.edit().putString("email", email).commit();
        }
    }

    public static void savePassword(String password, Context currentActivity) {
        SharedPreferences prefs = currentActivity.getSharedPreferences("tv_util_prefs", currentActivity.MODE_PRIVATE);
        if (prefs != null) {
            prefs.edit().putString("password", password).commit();
        }
    }

    /**
     * The key comes from a string resource rather than a literal, so it must match the one
     * getInstaDuration reads.
     */
    public static void saveInstaDuration(Context currentActivity, int duration) {
        SharedPreferences prefs = currentActivity.getSharedPreferences("tv_util_prefs", currentActivity.MODE_PRIVATE);
        if (prefs != null) {
            prefs.edit().putInt(currentActivity.getString(R.string.insta_duration), duration).commit();
        }
    }

    /**
     * Maps known server error codes to localized strings and returns any other text unchanged.
     * INVALID_CREDENTIALS intentionally shares the invalid_input message. text must not be null,
     * since equals is called on it.
     */
    public static String getErrorMessage(String text, Context currentActivity) {
        String errorMessage = null;
        if (text.equals("INVALID_INPUT")) {
            errorMessage = currentActivity.getString(R.string.invalid_input);
        } else if (text.equals("INVALID_CREDENTIALS")) {
            errorMessage = currentActivity.getString(R.string.invalid_input);
        } else if (text.equals("USER_NOT_FOUND")) {
            errorMessage = currentActivity.getString(R.string.user_not_found);
        } else if (text.equals("DUPLICATE_VENUE")) {
            errorMessage = currentActivity.getString(R.string.duplicate_venue);
        } else if (text.equals("INTERNAL_SERVER_ERROR")) {
            errorMessage = currentActivity.getString(R.string.internal_server_error);
        } else if (text.equals("EXPIRED_VENUE")) {
            errorMessage = currentActivity.getString(R.string.expired_venue);
        } else if (text.equals("INVALID_TOKEN")) {
            errorMessage = currentActivity.getString(R.string.invalid_token);
        } else if (text.equals("PASSIVE_ACCOUNT")) {
            errorMessage = currentActivity.getString(R.string.passive_account);
        } else if (text.equals("BLOCKED_LOGIN_REQUESTER")) {
            errorMessage = currentActivity.getString(R.string.blocked_account);
        } else {
            errorMessage = text;
        }
        return errorMessage;
    }

    /**
     * The dialog is non-cancelable only when a listener is given, so the user has to press the
     * button that triggers the callback. Any exception from building or showing it is swallowed,
     * so the dialog may simply not appear.
     */
    public static void showAlertDialog(String title, String message, String buttonText, final Context currentActivity, DialogInterface.OnClickListener dialogInterface) {
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(currentActivity);
            if(dialogInterface != null)
                alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setTitle(title);
            // set dialog message
            alertDialogBuilder
                    .setMessage(message)
                    .setPositiveButton(buttonText,dialogInterface);
            alertDialogBuilder.show();
        } catch (Exception e) {
        }
    }

    /**
     * Wraps greedily: each word plus a trailing space is appended, and the row is closed only once
     * its length exceeds the limit, so a row can be longer than the limit by its last word.
     * Example with limit 10 and "hello big world": "hello big " has length 10, which is not over
     * the limit, then "hello big world " reaches 16 and becomes the single row. Null gives an
     * empty list; an empty string gives one row holding a single space.
     */
    public static List<CharSequence> getRowList(String stream, int rowMaxCharacterCount) {
        String row = "";
        List<CharSequence> rowList;
        if (stream != null) {
            rowList = new ArrayList<>();
        } else {
            return new ArrayList<>();
        }
        String words[] = stream.split("\\s+");
        for (String word : words) {
            row = row + word + " ";
            if (row.length() > rowMaxCharacterCount) {
                rowList.add(emojiConvertedText(row));
                row = "";
            }
        }
        // Emits the leftover words that never exceeded the limit as the last row.
        if (row.length() > 0) {
            rowList.add(emojiConvertedText(row));
        }
        return rowList;
    }

    /**
     * Cycles through four backgrounds by the counter modulo 4: remainders 0, 1 and 2 pick
     * backgrounds 1 to 3, and remainder 3 falls to the default background 4.
     */
    public static int getYesilcamMainDraw(Context currentActivity) {
        int hauraCount = getHauraCount(currentActivity) % 4;
        int bgDraw = R.drawable.bg_yesilcam_main_4;
        switch (hauraCount) {
            case 0:
                bgDraw = R.drawable.bg_yesilcam_main_1;
                break;
            case 1:
                bgDraw = R.drawable.bg_yesilcam_main_2;
                break;
            case 2:
                bgDraw = R.drawable.bg_yesilcam_main_3;
                break;
        }
        return bgDraw;
    }

    /**
     * Read-then-write increment written with commit(). Two concurrent calls can both read the same
     * count and lose one increment.
     */
    public static void countUpHaura(Context currentActivity) {
        SharedPreferences prefs = currentActivity.getSharedPreferences("tv_util_prefs", currentActivity.MODE_PRIVATE);
        if (prefs != null) {
            int count = getHauraCount(currentActivity) + 1;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(currentActivity.getString(R.string.haura), count);
            editor.commit();
        }
    }

    /**
     * Uses the same modulo-4 cycle as getYesilcamMainDraw, so for the same counter value the theme
     * number matches the background number.
     */
    public static int getYesilcamTheme(Context currentActivity) {
        int hauraCount = getHauraCount(currentActivity) % 4;
        int theme = R.style.YesilcamThemeCompat4;
        switch (hauraCount) {
            case 0:
                theme = R.style.YesilcamThemeCompat1;
                break;
            case 1:
                theme = R.style.YesilcamThemeCompat2;
                break;
            case 2:
                theme = R.style.YesilcamThemeCompat3;
                break;
        }
        return theme;
    }

    /**
     * The key comes from a string resource, and the count starts at 0 when it was never saved.
     */
    private static int getHauraCount(Context currentActivity) {
        SharedPreferences prefs = currentActivity.getSharedPreferences("tv_util_prefs", currentActivity.MODE_PRIVATE);
        return prefs.getInt(currentActivity.getString(R.string.haura), 0);
    }

    /**
     * EmojiCompat.get() throws when EmojiCompat was never initialized, and processing can fail
     * while it is still loading. In those cases the plain text is returned instead.
     */
    public static CharSequence emojiConvertedText(String originalText) {
        CharSequence processed = null;
        try {
            EmojiCompat emojiCompat = EmojiCompat.get();
            processed =  emojiCompat.process(originalText);
        } catch (Exception ignore) {
            //ignore
            processed = originalText;
        }
        return processed;
    }

    /**
     * Prefixes the media name with the last update time as a 14-digit timestamp, formatted in the
     * default locale and time zone. Two updates within the same second with the same media name
     * give the same file name.
     */
    public static String getFileName(ActivityVO a) {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(a.getLastUpdateDate()) + a.getMediaName();
    }

    /**
     * True only when a venue id is saved and it equals one of the two venue ids held in string
     * resources.
     */
    public static boolean isPlatinum(Context currentActivity) {
        return getVenueId(currentActivity) != null && (getVenueId(currentActivity).equals(currentActivity.getString(R.string.lion_venue_id)) || getVenueId(currentActivity).equals(currentActivity.getString(R.string.bes_mola_venue_id)));
    }
}
