package com.garbelix.elph;

import static org.junit.Assert.assertEquals;

import com.garbelix.elph.core.utils.ELPHCouponManager;
import com.garbelix.helpers.ELPHProdHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ELPHCouponManagerTest {

    @Test
    public void savedCouponIsReadBackFromThePreferences() {
        LMD.create(RuntimeEnvironment.getApplication());
        ELPHCouponManager manager = new ELPHCouponManager();
        manager.fillCoupon(new ArrayList<ELPHProdHelper>(), 1234567, 42, "2026-12-01 10:00", "2026-12-08 10:00");
        manager.saveCoupon();

        new ELPHCouponManager().initCoupon();

        assertEquals(42, ELPHCouponManager.coupon.getCouponId());
        assertEquals(1234567, ELPHCouponManager.coupon.getCardId());
        assertEquals("2026-12-08 10:00", ELPHCouponManager.coupon.getExprationTime());
    }
}
