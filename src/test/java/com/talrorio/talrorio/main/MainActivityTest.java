package com.talrorio.talrorio.main;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.main.ClockInFragment;
import com.talrorio.talrorio.acsc.main.MainActivity;
import com.talrorio.talrorio.acsc.main.OneFragment;
import com.talrorio.talrorio.acsc.main.TwoFragment;
import com.talrorio.talrorio.module.trace.service.LocationService;
import com.talrorio.talrorio.support.AppTestRunner;
import com.talrorio.talrorio.support.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher: home filled from the backend, and home's 攻略/打卡 shortcuts switching tabs. */
@RunWith(AppTestRunner.class)
public class MainActivityTest {

    @Test
    public void homeIsFilledAndItsShortcutsSwitchTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(LocationService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
        RecyclerView strategies = (RecyclerView) activity.findViewById(R.id.rv_1);
        Backend.waitFor(() -> strategies.getAdapter() != null && strategies.getAdapter().getItemCount() == 3);
        assertTrue(visible(activity, OneFragment.class));

        activity.findViewById(R.id.btn_gonglv).performClick();
        Backend.waitFor(() -> visible(activity, TwoFragment.class));
        assertFalse(visible(activity, OneFragment.class));

        activity.findViewById(R.id.tab_one).performClick();
        activity.findViewById(R.id.btn_clock).performClick();
        Backend.waitFor(() -> visible(activity, ClockInFragment.class));
        assertFalse(visible(activity, TwoFragment.class));
    }

    private static boolean visible(MainActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.isAdded() && !fragment.isHidden();
            }
        }
        return false;
    }
}
