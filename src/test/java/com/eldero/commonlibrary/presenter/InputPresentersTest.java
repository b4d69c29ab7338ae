/*
 * Checks the phone, e-mail, account and password input presenters against fields of given text,
 * and checks the toast each shows when it refuses.
 */
package com.eldero.commonlibrary.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import com.eldero.commonlibrary.ShownToast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InputPresentersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private EditText field(String text) {
        EditText e = new EditText(context);
        e.setText(text);
        return e;
    }

    @Test
    public void phoneNumberMustBeElevenDigitsStartingWithOne() {
        PhoneNumberInputPresenter p = new PhoneNumberInputPresenter(context);
        // Spaces alone count as no number and give the please-enter toast, not the format one.
        p.setEtPhoneNumber(field("  "));
        assertFalse(p.isPhoneNumberOk());
        assertEquals("请输入手机号码", ShownToast.lastToast());
        // Ten digits fail the format check.
        p.setEtPhoneNumber(field("1380013800"));
        assertFalse(p.isPhoneNumberOk());
        assertEquals("手机号码格式不正确，请重新输入", ShownToast.lastToast());
        // Eleven digits starting with 1 pass even with spaces around them.
        p.setEtPhoneNumber(field(" 13800138000 "));
        assertTrue(p.isPhoneNumberOk());
    }

    @Test
    public void emailAndAccountFormats() {
        EmailInputPresenter e = new EmailInputPresenter(context);
        e.setEtEmail(field("milk@example.com"));
        assertTrue(e.isEmailOk());
        // An address whose domain has no dot fails.
        e.setEtEmail(field("milk@example"));
        assertFalse(e.isEmailOk());

        AccountInputPresenter a = new AccountInputPresenter(context);
        a.setEtAccount(field("user_01"));
        assertTrue(a.isAccountOk());
        // A two-letter account fails, and so does one with a space and "!".
        a.setEtAccount(field("ab"));
        assertFalse(a.isAccountOk());
        a.setEtAccount(field("bad name!"));
        assertFalse(a.isAccountOk());
        // Only the empty account is asserted to give the cannot-be-empty toast.
        a.setEtAccount(field(""));
        assertFalse(a.isAccountOk());
        assertEquals("账号不能为空", ShownToast.lastToast());
    }

    @Test
    public void passwordLengthAndConfirmation() {
        PwdInputPresenter p = new PwdInputPresenter(context);
        // A null second field means there is no confirmation; five characters fall below the 6~16
        // range in the toast.
        p.setEtPwd(field("12345"), null);
        assertFalse(p.isPwdOk());
        assertEquals("密码长度必须在6~16位之间", ShownToast.lastToast());
        p.setEtPwd(field("123456"), null);
        assertTrue(p.isPwdOk());
        // Two fields that differ fail with the mismatch toast, even though each is a valid length.
        p.setEtPwd(field("123456"), field("123457"));
        assertFalse(p.isPwdOk());
        assertEquals("两次输入密码不一致，请重新输入", ShownToast.lastToast());
        p.setEtPwd(field("123456"), field("123456"));
        assertTrue(p.isPwdOk());
    }
}
