/*
 * Builds and fires the intents that move between screens: direct launches of the main, splash and
 * church-proposal activities, and a notification pending intent that opens the main screen for a
 * known user or the splash screen otherwise. All methods are static and stateless.
 */
package com.syrafen;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.syrafen.model.User;
import com.syrafen.ui.activities.MainActivity;
import com.syrafen.ui.activities.ProposeChurchActivity;
import com.syrafen.ui.activities.SplashActivity;

public class IntentFactory {

    public static void main(Context context,User user) {
        Intent intent = new Intent(context,MainActivity.class);
        intent.putExtra(MainActivity.USER_KEY,user);
        context.startActivity(intent);
    }

    public static PendingIntent mainFromNotification(Context context, User user, boolean isEvent){
        Intent intent;
        // A null user sends the notification to the splash screen with no extras.
        if (user!=null){
            intent = new Intent(context,MainActivity.class);
            intent.putExtra(MainActivity.USER_KEY,user);
            intent.putExtra(MainActivity.FROM_NOTIFICATION_KEY,true);
            intent.putExtra(MainActivity.TO_EVENT,isEvent);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        else {
            intent = new Intent(context,SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        // Request code 0 with FLAG_UPDATE_CURRENT means a later call targeting the same activity
        // replaces the extras of the earlier pending intent.
        return PendingIntent.getActivity(context,0,intent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void splash(Context context){
        Intent intent = new Intent(context,SplashActivity.class);
        context.startActivity(intent);
    }

    public static void proposeChurch(Context context,boolean showToolbar){
        Intent intent = new Intent(context, ProposeChurchActivity.class);
        intent.putExtra(ProposeChurchActivity.SHOW_TOOLBAR,showToolbar);
        context.startActivity(intent);
    }

}
