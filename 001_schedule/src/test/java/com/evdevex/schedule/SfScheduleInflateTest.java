package com.evdevex.schedule;

import static org.junit.Assert.assertEquals;

import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SfScheduleInflateTest {

    @Test
    public void scheduleFromLayoutShowsHeaderWithCurrentMonthAndYear() {
        AttributeSet attrs = Robolectric.buildAttributeSet().build();
        SfSchedule schedule = ScheduleHost.show(new SfSchedule(ScheduleHost.activity(), attrs));

        ViewGroup control = (ViewGroup) schedule.getChildAt(0);
        TextView header = (TextView) ((ViewGroup) control.getChildAt(0)).getChildAt(0);
        String expected = new SimpleDateFormat("LLLL yyyy", schedule.getLocale()).format(Calendar.getInstance().getTime());
        assertEquals(expected, header.getText().toString());
        // The panels are laid out below the header, at the schedule's width.
        assertEquals(schedule.getWidth(), control.getChildAt(1).getWidth());
    }
}
