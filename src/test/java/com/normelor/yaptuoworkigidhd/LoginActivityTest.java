package com.normelor.yaptuoworkigidhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.normelor.yaptuoworkigidhd.activity.DashboardActivity;

import org.junit.Test;

public class LoginActivityTest extends AppTest {

    @Test
    public void signInStoresTheProfileAndOpensHome() {
        DashboardActivity home = signIn(EMAIL);

        String id = backend.user(EMAIL).id;
        assertEquals(id, prefs.getVelue_fromSharedPreferences("id", "str"));
        assertEquals("" + backend.user(EMAIL).balance, prefs.getVelue_fromSharedPreferences("balance", "str"));
        assertEquals(9, Application.mMENULIST.size());
        assertFalse(Application.adsItemBanner.isEmpty());
        assertEquals(prefs.getVelue_fromSharedPreferences("balance", "str"),
                ((TextView) home.findViewById(R.id.act_topbar_txt_point)).getText().toString());
    }
}
