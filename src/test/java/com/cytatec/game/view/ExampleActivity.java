package com.cytatec.game.view;

import android.app.Activity;
import android.os.Bundle;

import com.cytatec.game.ainandlightningtherearespreadOnthebluesurfaceof.App;
import com.cytatec.game.bean.UserBean;

// README's example: a game shows the view to its logged-in player.
public class ExampleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the view is built; the test expects this phone number to be shown.
        App.userManager.setUser(new UserBean("10001", "13800000000"));
        // Passes finish so the view can close the activity.
        setContentView(new GameDrawSetAccountView(this, this::finish));
    }
}
