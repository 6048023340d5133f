/*
 * Stores the running Application as a static Context when onCreate runs, and keeps one static
 * UserManager holding the current user, which stays null until setUser is called.
 */
package com.cytatec.game.ainandlightningtherearespreadOnthebluesurfaceof;

import android.app.Application;
import android.content.Context;

import com.cytatec.game.bean.UserBean;

public class App extends Application {

    public static Context context;
    public static UserManager userManager = new UserManager();

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public static class UserManager {

        private UserBean user;

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }
    }
}
