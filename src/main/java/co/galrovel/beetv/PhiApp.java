/*
 * Initialises EmojiCompat with its bundled font once per process, before any activity starts. It
 * also keeps process-wide static flags that activities set from their lifecycle callbacks, so
 * other code can ask whether a given screen is showing. Each flag starts false and changes only
 * through its setter. The flags are plain statics with no synchronisation, so they are meant to be
 * read and written from the main thread, where lifecycle callbacks run.
 */
package co.galrovel.beetv;

import android.app.Application;

import androidx.emoji.bundled.BundledEmojiCompatConfig;
import androidx.emoji.text.EmojiCompat;

public class PhiApp extends Application {

    /**
     * LuckyTableActivity sets this to true in onResume and false in onPause, so it means "in the
     * foreground" rather than "created".
     */
    private static boolean luckyTableCreated = false;

    private static boolean borsaCreated = false;
    private static boolean newsCreated = false;
    private static boolean actActivityCreated = false;
    private static boolean cinemaCreated = false;
    /**
     * StoryActivity toggles this from onResume and onPause, with the same foreground meaning as
     * the lucky-table flag.
     */
    private static boolean storyCreated = false;
    private static boolean welcomeActivityCreated = false;
    private static boolean winnerActivityCreated = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // The bundled config packs the emoji font into the app, so no font download is needed.
        // Initialising here makes it ready before any screen renders text.
        EmojiCompat.Config config = new BundledEmojiCompatConfig(this);
        EmojiCompat.init(config);
    }

    public static boolean isLuckyTableCreated() {
        return luckyTableCreated;
    }

    public static void setLuckyTableCreated(boolean luckyTableCreated) {
        PhiApp.luckyTableCreated = luckyTableCreated;
    }

    public static boolean isBorsaCreated() {
        return borsaCreated;
    }

    public static boolean isNewsCreated() {
        return newsCreated;
    }

    public static boolean isActActivityCreated() {
        return actActivityCreated;
    }

    public static boolean isCinemaCreated() {
        return cinemaCreated;
    }

    public static boolean isStoryCreated() {
        return storyCreated;
    }

    public static boolean isWelcomeActivityCreated() {
        return welcomeActivityCreated;
    }

    public static boolean isWinnerActivityCreated() {
        return winnerActivityCreated;
    }

    public static void setBorsaCreated(boolean borsaCreated) {
        PhiApp.borsaCreated = borsaCreated;
    }

    public static void setNewsCreated(boolean newsCreated) {
        PhiApp.newsCreated = newsCreated;
    }

    public static void setActActivityCreated(boolean actActivityCreated) {
        PhiApp.actActivityCreated = actActivityCreated;
    }

    public static void setCinemaCreated(boolean cinemaCreated) {
        PhiApp.cinemaCreated = cinemaCreated;
    }

    public static void setStoryCreated(boolean storyCreated) {
        PhiApp.storyCreated = storyCreated;
    }

    public static void setWelcomeActivityCreated(boolean welcomeActivityCreated) {
        PhiApp.welcomeActivityCreated = welcomeActivityCreated;
    }

    public static void setWinnerActivityCreated(boolean winnerActivityCreated) {
        PhiApp.winnerActivityCreated = winnerActivityCreated;
    }

    public static void setMainActivityCreated() {

    }

    public static void setMainActivityDestroyed() {

    }
}
