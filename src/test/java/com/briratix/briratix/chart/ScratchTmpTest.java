package com.briratix.briratix.chart;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;
import com.briratix.briratix.AppTestCase;
import com.briratix.briratix.R;
import com.briratix.briratix.biz.project.ProjectBonusActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import static org.robolectric.Shadows.shadowOf;

public class ScratchTmpTest extends AppTestCase {
    @Test
    public void t() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        login("13800000001", "123456");
        org.robolectric.shadows.ShadowLog.stream = System.out; ShadowChoreographer.setPaused(true);
        Activity bonus = null;
        ProjectBonusActivity.start(host, "5");
        bonus = follow(host);
        new com.briratix.briratix.api.project.ProjectBonus("5").post(bonus, new com.briratix.briratix.api.APIBase.ResponseListener() {
            public void onSuccess(Object o, String str, int code, String msg, boolean ok) { System.out.println("SCRATCH resp " + str + " ok=" + ok + " o=" + o); }
            public void onFailure(int c, String s) { System.out.println("SCRATCH fail " + c + s); }
        });

        for (int i = 0; i < 6; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("SCRATCH " + i + " batch=" + ((TextView) bonus.findViewById(R.id.project_bonus_batch)).getText()
              + " title=" + ((TextView) bonus.findViewById(R.id.project_bonus_title)).getText()
              + " idle=" + shadowOf(Looper.getMainLooper()).isIdle() + " next=" + shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
            Thread.sleep(300);
            if (i == 3) for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
                String st = java.util.Arrays.toString(e.getValue());
                if (st.contains("http") || st.contains("loopj")) System.out.println("SCRATCH T " + e.getKey().getName() + " " + st.substring(0, Math.min(1500, st.length())));
            }
            System.out.println("SCRATCH dlg " + org.robolectric.shadows.ShadowDialog.getLatestDialog());
        }
    }
}
