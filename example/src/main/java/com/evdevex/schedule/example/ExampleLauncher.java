/*
 * Runs the schedule example headlessly: main hands this class to JUnit, Robolectric's runner calls
 * launch, and launch builds the activity, draws its window twice with a short idle of the main
 * looper in between, saves the second drawing as a PNG and prints the header text and visible
 * dates. The activity's package-private schedule field and shared FORMAT are read directly. The
 * class annotations fix the screen size and ask for native graphics so the drawing holds real
 * pixels.
 */
package com.evdevex.schedule.example;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Calendar;

/**
 * Robolectric is the Android host on these machines: this launcher starts ScheduleExampleActivity
 * in it at a phone size, writes a PNG of the screen to the path in the system property
 * example.png, and prints the header text and the visible dates. Robolectric runs code only through its JUnit
 * runner, so the launcher is written as one runner method; it checks nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleLauncher {
    /**
     * Failure traces go to standard error, and the exit status is 0 only when the run succeeded,
     * so a script can tell whether the screen was written.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(ExampleLauncher.class);
        for (Failure failure : result.getFailures())
            System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        // Without the property the PNG goes to schedule-week.png in the working directory.
        String pngPath = System.getProperty("example.png", "schedule-week.png");
        // setup() takes the activity through creation to resumed and visible, so onCreate has set
        // the schedule as the content view and the window has a size.
        ScheduleExampleActivity activity = Robolectric.buildActivity(ScheduleExampleActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        // The host's frames: the schedule lays out the panels it built when it first draws.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        // Runs the main-looper tasks due within the next 50 ms, including work posted during the
        // first draw, before the drawing that is saved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(pngPath)) {
            // PNG is lossless, so the quality argument has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The header text is the first child of the header, the first child of the schedule's layout.
        View header = ((ViewGroup) ((ViewGroup) activity.schedule.getChildAt(0)).getChildAt(0)).getChildAt(0);
        System.out.println("Header: " + ((TextView) header).getText());
        // The dates come from the schedule itself, so they show which week the schedule settled
        // on.
        for (Calendar date : activity.schedule.getVisibleDates())
            System.out.println("Visible date: " + ScheduleExampleActivity.FORMAT.format(date.getTime()));
        System.out.println("Screen written to " + pngPath);
    }
}
