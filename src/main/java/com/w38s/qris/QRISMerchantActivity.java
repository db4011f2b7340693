/*
 * Drives the QRIS merchant screen. onCreate builds a one-page pager with a WithdrawFragment, wires
 * the two buttons to pager actions, prepares a Bluetooth printer manager and requests the merchant
 * terms from the API. showMerchantQr turns a Transaction into a full-brightness bottom sheet that
 * shows the decoded QR image. It also registers a broadcast receiver for QRIS merchant
 * notifications tied to that transaction and view. The receiver is unregistered in onPause,
 * onDestroy and before it is replaced, and re-registered in onResume. onDestroy also closes the
 * printer's socket if it is connected.
 */
package com.w38s.qris;

import android.bluetooth.BluetoothSocket;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import app.util.ViewUtils;

import app.callbacks2.CallbackDispatcher;

import app.ui.DismissHandler;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.orderkuota.app.R;

import app.callback.ResponseCallback;

import java.io.IOException;
import java.util.HashMap;

import app.model3.Transaction;

import app.listeners.BaseActivity;
import app.listeners.PagerTabClickListener;
import app.listeners.TabPageListener;
import app.listeners.ActivityCallback;
import app.listeners.DialogShowListener4;

import app.qris.register.NavigationClickListener;
import app.qris.register.ProductInfo;

import app.callback2.BaseFragment;

import app.listing.FragmentHost;

import app.network.ApiClient;

import app.bluetooth.BluetoothPrinterManager;

import app.fragment.WithdrawFragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class QRISMerchantActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;
    /** The same zero default under the names the pager and dialog listeners use. */
    public static final int DEFAULT_CODE = DEFAULT_VALUE, DEFAULT_INDEX = DEFAULT_VALUE;
    
    public MaterialButton createButton, confirmButton;
    public MaterialCardView cardView;
    
    /**
     * Its socket is closed in onDestroy when it is connected.
     */
    public BluetoothPrinterManager printerHelper;
    
    /**
     * Null until showMerchantQr runs; after that it is the receiver that onResume registers again.
     */
    public ProductInfo notificationReceiver;
    public BottomSheetDialog qrDialog;
    public Bitmap qrBitmap;
    
    public Toolbar toolbar;
    
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.cash_out_activity );
        
        printerHelper = new BluetoothPrinterManager(this);
        printerHelper.connectionCallback = new CallbackDispatcher(this, 23);
        
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getOnBackPressedDispatcher().addCallback(new ActivityCallback(this, 22));
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, 0));
        
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        
        if(getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        findViewById(R.id.header).setVisibility(View.GONE);
        
        // The request headers from prefs gain requests[0] = "qris_merchant_terms" and are posted
        // to the "get" endpoint; ResponseCallback with code 24 handles the reply.
        HashMap map = prefs.getRequestHeaders();
        map.put("requests[0]", "qris_merchant_terms");
        new ApiClient(this).postForm(
            prefs.apiUrl("get"), map, new ResponseCallback(this, 24));
        
        cardView = (MaterialCardView) findViewById(R.id.materialCardView);
        createButton = (MaterialButton) findViewById(R.id.button);
        confirmButton = (MaterialButton) findViewById(R.id.button2);
        
        createButton.setText(R.string.create_qris);
        
        // The pager holds a single WithdrawFragment with an empty arguments bundle, titled with
        // the send string.
        ViewPager2 pager = (ViewPager2) findViewById(R.id.pager);
        FragmentHost pagerAdapter = new FragmentHost(this);
        Bundle extras = new Bundle();
        BaseFragment withdrawFragment = new WithdrawFragment();
        withdrawFragment.setArguments(extras);
        pagerAdapter.addFragment(withdrawFragment, getString(R.string.send));
        pager.setAdapter(pagerAdapter);
        pager.registerOnPageChangeCallback(new TabPageListener(this, 2));
        createButton.setOnClickListener(new PagerTabClickListener(pager, 4));
        confirmButton.setOnClickListener(new PagerTabClickListener(pager, 5));
        
    }

    @Override
    public final void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, which happens here after onPause has already removed it, so the exception is
        // ignored.
        if(notificationReceiver != null){
            try{
                unregisterReceiver(notificationReceiver);
            }catch(Exception e){}
        }
        // The socket is closed only while it is connected, and close errors are ignored.
        // super.onDestroy runs only after this cleanup.
        if(printerHelper != null){
            BluetoothSocket mSocket = printerHelper.socket;
            if(mSocket != null && mSocket.isConnected()){
                try
                {
                    mSocket.close();
                }
                catch(IOException e)
                {}
            }
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pairs with onResume, so the receiver only gets broadcasts while the activity is in the
        // foreground.
        if(notificationReceiver != null){
            try{
                unregisterReceiver(notificationReceiver);
            }catch(Exception e){}
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if(notificationReceiver != null){
            // With RECEIVER_NOT_EXPORTED, other apps cannot deliver this action to the receiver.
            ContextCompat.registerReceiver(activity, notificationReceiver, new IntentFilter("com.orderkuota.app.QRIS_MERCHANT_NOTIFICATION"), ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }
    
    public final void showMerchantQr(Transaction tx){
		// Sets the "update_qris_merchant_history" preference to true before the QR is shown.
		ViewUtils.putBoolean(prefs.prefs, "update_qris_merchant_history", true);
		
		// Runs the confirm button's PagerTabClickListener (code 5) as if the user had tapped it.
		confirmButton.performClick();
		// The previous receiver is removed before the field is overwritten, so a registration is
		// not left behind with no reference to it.
		if(notificationReceiver != null){
		    try{
				unregisterReceiver(notificationReceiver);
			}catch(Exception e){}
		}
		
		// Clears the toolbar title, hides the up arrow and the main content, and recolors the
		// background so the sheet stands alone.
		toolbar.setTitle("");
        if(getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		
		findViewById(R.id.content).setVisibility(View.GONE);
		findViewById(R.id.coordinatorLayout).setBackgroundColor(
            getResources().getColor(R.color.primary2dark));
		
		final View view = View.inflate(activity, R.layout.qrcode_merchant, null);
		
		((TextView) view.findViewById(R.id.amount)).setText(tx.amount);
		
		final ImageView image = (ImageView) view.findViewById(R.id.image);
        // Flag 0 is Base64.DEFAULT. BitmapFactory returns null for bytes it cannot decode, which
        // leaves the ImageView empty.
        byte[] data = Base64.decode(tx.image, 0);
        qrBitmap=BitmapFactory.decodeByteArray(data, 0, data.length);
		image.setImageBitmap(qrBitmap);
		
		qrDialog = new BottomSheetDialog(activity);
		qrDialog.setContentView(view);
		// Back presses and outside taps cannot dismiss the sheet; DismissHandler (code 3) receives
		// the dismissal whenever one happens.
		qrDialog.setCancelable(false);
		qrDialog.setOnShowListener(new DialogShowListener4(this, view, image, 3));
		Window window = qrDialog.getWindow();
        // getWindow can return null. While the sheet shows, the window is not dimmed, keeps the
        // screen on and forces brightness to 1.0, the maximum.
        if(window != null){
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.screenBrightness = 1.0f;
            window.setAttributes(layoutParams);
        }
		qrDialog.setOnDismissListener(new DismissHandler(this, 3));
		
		// The new receiver is bound to this transaction and the inflated view, and is registered
		// before the sheet is shown.
		notificationReceiver = new ProductInfo(this,tx,view);
		ContextCompat.registerReceiver(activity, notificationReceiver, new IntentFilter("com.orderkuota.app.QRIS_MERCHANT_NOTIFICATION"), ContextCompat.RECEIVER_NOT_EXPORTED);
		
		qrDialog.show();
		
    }
    
    
}
