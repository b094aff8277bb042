/*
 * On a fixed 411x891 dp screen, each of the two attribute-set constructors of SfSchedule is built
 * in a fresh Activity and shown. The test then checks that the header reads the current month and
 * year in the schedule's own locale, and that tapping a slot reports today at hour 11 to the
 * tapped listener.
 */
package com.evdevex.schedule;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SfScheduleInflateTest {

    /** Both constructors that inflation uses put the header and the panels on screen. */
    @Test
    public void scheduleFromLayoutShowsHeaderWithCurrentMonthAndYearAndTakesTaps() {
        // Round 0 uses the two-argument constructor and round 1 uses the three-argument one with a
        // style of 0.
        for (int constructor = 0; constructor < 2; constructor++) {
            SfSchedule schedule = constructor == 0
                    ? new SfSchedule(ScheduleHost.activity(), Robolectric.buildAttributeSet().build())
                    : new SfSchedule(ScheduleHost.activity(), Robolectric.buildAttributeSet().build(), 0);
            ScheduleHost.show(schedule);

            // The header is reached by child index, first child three levels deep, so this breaks
            // if the schedule reorders its views.
            TextView header = (TextView) ((ViewGroup) ((ViewGroup) schedule.getChildAt(0)).getChildAt(0)).getChildAt(0);
            Calendar now = Calendar.getInstance();
            // LLLL is the stand-alone month name, formatted from the same moment as now.
            assertEquals(new SimpleDateFormat("LLLL yyyy", schedule.getLocale()).format(now.getTime()), header.getText().toString());

            List<Calendar> tapped = new ArrayList<>();
            schedule.setScheduleTappedListener((sender, calendar, apps, selected) -> tapped.add(calendar));
            DayPanels.tapSlot(schedule, 0, 1, 11);
            // Only the day of the year and the hour are compared, so minutes and year do not
            // matter here.
            assertEquals(now.get(Calendar.DAY_OF_YEAR), tapped.get(0).get(Calendar.DAY_OF_YEAR));
            assertEquals(11, tapped.get(0).get(Calendar.HOUR_OF_DAY));
        }
    }
}
