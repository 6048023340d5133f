/*
 * Base FrameLayout for game screens: the constructor inflates the layout named by getLayoutName
 * into itself and then calls initViews, and every attach to a window calls loadData, which does
 * nothing unless overridden. Both hooks run before subclass field initializers.
 */
package com.cytatec.game.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.cytatec.game.ainandlightningtherearespreadOnthebluesurfaceof.ResourceUtil;

public abstract class GameBaseView extends FrameLayout {

    Context context;

    public GameBaseView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(ResourceUtil.getResId("layout", getLayoutName()), this);
        initViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        loadData();
    }

    <T extends View> T findView(int id) {
        return findViewById(id);
    }

    abstract String getLayoutName();

    abstract void initViews();

    void loadData() {
    }
}
