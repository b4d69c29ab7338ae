package com.eldero.mengniu.ui.activity.shop.detail;

import android.os.Bundle;

import com.eldero.commonlibrary.ui.activity.BaseNewActivity;
import com.eldero.mengniu.R;
import com.eldero.mengniu.ui.fragment.CardsFragment;

/**
 * The cart as a screen of its own: hosts CardsFragment, whose layout brings the title bar.
 */
public class CardsActivity extends BaseNewActivity {

    @Override
    public void setContentLayout() {
        // This layout must contain R.id.content_container, where the fragment is added.
        setContentView(R.layout.activity_cards);
    }

    /**
     * Nothing here, because init and the back button need the title bar from the fragment's
     * layout; they run in onPostCreate.
     */
    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        // After a recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_container, new CardsFragment())
                    .commit();
        }
    }

    @Override
    public void afterInitView() {

    }

    @Override
    public void bindListener() {

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The fragment's view, title bar included, is in place once onStart has run; the back
        // button there then closes this screen.
        init();
        setBackBtn(R.drawable.back_pressed);
    }
}
