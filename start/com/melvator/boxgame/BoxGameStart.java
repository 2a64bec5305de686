/*
 * Runs one end-to-end pass of the app under Robolectric with native graphics. Local login, box and
 * pay servers are started, and UdbConfig, ServerUrls and OrderUrlBuilder are aimed at them before
 * anything else runs. The test then binds OrderInfoService through the shadow application, logs in
 * on the activity that startGame launches, and sends an encoded order through notifyOrder. open
 * turns each started intent into a set-up activity, and show prints the visible views through
 * print and renders the screen to a PNG.
 */
package com.melvator.boxgame;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.IBinder;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belnevik.sdk.kpay.order.OrderUrlBuilder;
import com.google.gson.Gson;
import com.melvator.boxgame.aidl.Game;
import com.melvator.boxgame.aidl.IOrderInfoService;
import com.melvator.boxgame.aidl.OrderInfo;
import com.melvator.boxgame.aidl.OrderInfoServiceStub;
import com.melvator.boxgame.service.OrderInfoService;
import com.melvator.boxgameaidl.ServerUrls;
import com.yy.android.udbopensdk.UdbConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stub.BoxServer;
import stub.LoginServer;
import stub.PayServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric hosts the app. The stand-in servers of stubs/ run on loopback and the app's
 * settings point at them; this class plays the game's part only: it binds the game service, calls
 * startGame (the login dialog opens; it types the fixture account and logs in) and notifyOrder (the
 * pay dialog opens). Each screen is printed and saved as target/screen-*.png.
 * Run: mvn -B test -Dtest=BoxGameStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoxGameStart {

    /**
     * Set by the ServiceConnection callback and polled until non-null before any service call is
     * made.
     */
    private IOrderInfoService service;

    @Test
    public void start() throws Exception {
        LoginServer loginServer = LoginServer.start();
        BoxServer boxServer = BoxServer.start();
        PayServer payServer = PayServer.start();
        // Every address is set before the service is bound or any screen opens: the login SDK goes
        // to LoginServer's port, both box URLs go to BoxServer, and the pay host goes to
        // PayServer.
        UdbConfig.INSTANCE.setDebug(true);
        UdbConfig.INSTANCE.setDebugAddress("127.0.0.1");
        UdbConfig.INSTANCE.setDebugPort(loginServer.port());
        ServerUrls.baseUrl = ServerUrls.httpsUrl = boxServer.url();
        OrderUrlBuilder.setHost(payServer.url());

        // The game binds the box app's service.
        Context app = RuntimeEnvironment.getApplication();
        // The package is set to make the intent explicit, because bindService rejects implicit
        // service intents on current Android.
        Intent bind = new Intent("com.melvator.boxgame.aidl.IOrderInfoService").setPackage(app.getPackageName());
        // The service is created and its binder taken directly, then registered on the shadow
        // application, so bindService for this intent hands back that binder.
        IBinder binder = Robolectric.buildService(OrderInfoService.class, bind).create().get().onBind(bind);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(app, OrderInfoService.class), binder);
        app.bindService(bind, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder b) {
                service = OrderInfoServiceStub.asInterface(b);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        // Blocks until onServiceConnected has stored the interface.
        Waiter.waitFor(() -> service != null);

        // startGame: the login dialog opens; the game's player logs in with the fixture account.
        Game game = new Game("1001", "demo-game", boxServer.url() + "icon/demo-game.png", 1);
        service.startGame(game, "", "");
        // startGame only records a started activity, and Robolectric does not launch it, so open
        // builds the login activity from that intent.
        Activity login = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        show("login", login);
        ((EditText) login.findViewById(R.id.edit_login_username)).setText("tester");
        ((EditText) login.findViewById(R.id.edit_login_password)).setText("pass123");
        // Clicking login sends the request to LoginServer, and the activity finishing is taken as
        // the sign that the login completed.
        login.findViewById(R.id.btn_login).performClick();
        Waiter.waitFor(login::isFinishing);
        // The buid printed comes from the user info the login left on the application.
        System.out.println("logged in: buid " + BoxGameApplication.getInstance().getUserInfo().getBuid());

        // notifyOrder: the pay dialog opens for the order the game encodes.
        OrderInfo order = new OrderInfo();
        order.setGameId(1001);
        order.setGameKey("demo-game");
        order.setNickname("Hero");
        order.setProductId("gem60");
        order.setProductName("60 gems");
        order.setProductNum(1);
        order.setPrice(6);
        order.setAmount(6);
        order.setUserDefine("start");
        // notifyOrder receives the order as its Gson JSON encoded in Base64.
        service.notifyOrder(Base64.encodeToString(new Gson().toJson(order).getBytes(), Base64.DEFAULT));
        Activity pay = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The balance, deduction and box-coin button are filled in when the order answer arrives.
        TextView balance = pay.findViewById(R.id.hbpay_hb_balance);
        // The balance text is filled only after the order answer arrives, so waiting here makes
        // the saved screen show the answered state.
        Waiter.waitFor(() -> balance.getText().length() > 0);
        show("pay", pay);

        loginServer.stop();
        boxServer.stop();
        payServer.stop();
    }

    private static Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup drives the activity through its lifecycle up to visible, so its views exist for
        // findViewById.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void show(String name, Activity activity) throws Exception {
        View root = activity.findViewById(android.R.id.content);
        System.out.println("== screen " + name + ": " + activity.getClass().getSimpleName());
        print(root, activity);
        // Width is fixed at exactly 720 while height is unspecified, so the root measures its full
        // content height.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        // The bitmap is as tall as the measured root, with a minimum of 1 pixel because
        // createBitmap refuses a zero height.
        Bitmap bitmap = Bitmap.createBitmap(720, Math.max(1, root.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Filling with white first makes transparent areas show as white in the PNG.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        File file = new File("target/screen-" + name + ".png");
        // Creates the target directory when it is missing, so the stream can open the file.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + file.getPath());
    }

    private static void print(View view, Activity activity) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Views without an id print an empty id. An EditText prints as a field, a clickable
            // TextView as a button, and any other TextView as text.
            String id = view.getId() == View.NO_ID ? "" : activity.getResources().getResourceEntryName(view.getId());
            String kind = view instanceof EditText ? "field" : view.isClickable() ? "button" : "text";
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Empty text shows the hint in parentheses, or the empty text when there is no hint.
            // For example, an empty username field with hint H prints "field edit_login_username:
            // (H)".
            System.out.println("   " + kind + " " + id + ": " + (text.length() > 0 || hint == null ? text : "(" + hint + ")"));
        } else if (view.isClickable() && view.getId() != View.NO_ID) {
            System.out.println("   button " + activity.getResources().getResourceEntryName(view.getId()));
        }
        // Children are visited depth-first in child order, so the output follows the layout's
        // order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), activity);
            }
        }
    }
}
