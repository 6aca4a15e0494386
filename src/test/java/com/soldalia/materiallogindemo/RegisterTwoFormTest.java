package com.soldalia.materiallogindemo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** RegisterTwo's form checks, which need no server. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTwoFormTest {
    private RegisterTwo activity;

    @Before
    public void open() {
        Bundle bundle = new Bundle();
        bundle.putString("phone", "13900000001");
        Intent intent = new Intent().putExtra("bundle", bundle);
        activity = Robolectric.buildActivity(RegisterTwo.class, intent).setup().get();
    }

    private int mark(int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Types into the field, then leaves it, and returns what was toasted. */
    private String leave(int id, String text) {
        ShadowToast.reset();
        EditText field = activity.findViewById(id);
        field.setText(text);
        field.getOnFocusChangeListener().onFocusChange(field, false);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void choosingASexSwapsTheMarks() {
        activity.findViewById(R.id.ll_men).performClick();
        assertEquals(R.mipmap.register_select, mark(R.id.iv_men));
        assertEquals(R.mipmap.register_unselect, mark(R.id.iv_women));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_start).getVisibility());
        activity.findViewById(R.id.ll_women).performClick();
        assertEquals(R.mipmap.register_unselect, mark(R.id.iv_men));
        assertEquals(R.mipmap.register_select, mark(R.id.iv_women));
        activity.findViewById(R.id.iv_men).performClick();
        assertEquals(R.mipmap.register_select, mark(R.id.iv_men));
        assertEquals(R.mipmap.register_unselect, mark(R.id.iv_women));
    }

    @Test
    public void finishWithARequiredFieldEmptyAsksForIt() {
        activity.findViewById(R.id.ll_men).performClick();
        leave(R.id.et_username, "赵敏");
        leave(R.id.et_job, "设计师");
        activity.findViewById(R.id.bt_finish).performClick();
        assertEquals("请完善必填项信息！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingAFieldChecksIt() {
        assertEquals("姓名只能是汉字", leave(R.id.et_username, "Zhao"));
        assertEquals(null, leave(R.id.et_username, "赵敏"));
        assertEquals("职位/职称只能是汉字", leave(R.id.et_job, "designer"));
        assertEquals("邮箱格式输入有误", leave(R.id.et_mail, "zhao@"));
        assertEquals(null, leave(R.id.et_mail, "zhao@example.com"));
        assertEquals("身份证号输入有误", leave(R.id.et_certificate, "1101011990"));
        assertEquals(null, leave(R.id.et_certificate, "110101199001011234"));
        assertEquals("邮政编码输入有误", leave(R.id.et_company_code, "10008"));
        assertEquals(null, leave(R.id.et_company_code, "100080"));
    }

    @Test
    public void layoutPassWithACompanyFieldFocusedRunsTheScrollCheck() {
        LinearLayout root = activity.findViewById(R.id.root_view);
        activity.findViewById(R.id.et_company_name).requestFocus();
        root.scrollTo(0, 300);
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, root.getScrollY());
    }
}
