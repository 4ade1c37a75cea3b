/*
 * Connects Google Play in-app billing and related server calls to the native game layer.
 * initialize and then initializeIab set the shared static log and billing objects, after which the
 * static entry points start chip or ticket purchases, ticket exchanges, chip offer checks and
 * welcome campaign requests, each purchase carrying a PurchaseBundle filled with player, currency,
 * tracking and deep-link values. Verification results arrive on the Otto bus in
 * onPurchaseVerificationEvent, which sets static flags and sends analytics; update() later reads
 * and clears those flags and calls the matching native callback. Item lists, campaign status and
 * welcome data instead reach native code through JNIHandler.postRunnable, while alarms and dialogs
 * run on the activity's UI thread.
 */
package net.renroria.Brilaro;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.renroria.Brilaro.util.sessionlogger.SessionLogManager;
import net.renroria.mobile.android.common.uuid.UUIdInterface;
import net.renroria.mobile.android.inappbilling.AndroidIab;
import net.renroria.mobile.android.inappbilling.AutoCampaignModel;
import net.renroria.mobile.android.inappbilling.IabInterface;
import net.renroria.mobile.android.inappbilling.PaymentItemContainer;
import net.renroria.mobile.android.inappbilling.campaignstatus.CampaignStatus;
import net.renroria.mobile.android.inappbilling.campaignstatus.CampaignStatusInterface;
import net.renroria.mobile.android.inappbilling.campaignstatus.CampaignStatusListener;
import net.renroria.mobile.android.inappbilling.events.PurchaseSuccessEvent;
import net.renroria.mobile.android.inappbilling.verify.PurchaseBundle;
import net.renroria.mobile.android.inappbilling.verify.PurchaseVerificationEvent;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestInterface;
import net.renroria.mobile.android.net.protocol.HttpGetRequest;
import net.renroria.mobile.android.net.protocol.HttpPostRequest;
import net.renroria.mobile.android.net.protocol.HttpRequest;
import net.renroria.mobile.android.newbilling.IabFailure;
import net.renroria.mobile.android.newbilling.IabItem;
import net.renroria.mobile.android.newbilling.IabManager;
import net.renroria.mobile.android.newbilling.SkuItem;
import net.renroria.mobile.android.util.JsonUtil;
import net.renroria.mobile.android.ztrack.event.CountEvent;
import net.renroria.mobile.android.ztrack.event.PaymentEvent;
import net.renroria.mobile.android.ztrack.event.model.Taxonomy;
import net.renroria.mobile.android.ztrack.util.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mixes instance and static members: the static entry points use the static log and iab, which
 * only exist after initialize and initializeIab have run on an instance, so calling a purchase or
 * price method earlier fails on a null reference.
 */
class BrilaroPurchase
{
	private static final String CAMPAIGN_TYPE = "campaign_type";
	private static final String TAG = "BrilaroPurchase";

	/**
	 * Appended to the SKU fetch URL before it is formatted, so it becomes part of the format
	 * pattern used in requestWelcomeCampaignData.
	 */
	private static final String WELCOME_POPUP_PARAMETER = "&group_id=g3";
	/**
	 * 1000 * 60 * 60 * 24 = 86,400,000, which still fits in an int; the welcome day count divides
	 * a long by it.
	 */
	private static final int DAY_AS_MILLIS = 1000 * 60 * 60 * 24;
	/**
	 * A stored first welcome request that is this many whole days old or more marks the welcome
	 * service as completed for that user.
	 */
	private static final int WELCOME_BONUS_DAY_LIMIT = 7;
	/**
	 * Deep-link data is added to a purchase bundle only when the stage index passed to a purchase
	 * equals this text.
	 */
	private static final String DEEP_LINK_STAGE_INDEX = "4";
	
	/**
	 * Shared by the static methods and the callbacks; set by initialize.
	 */
	private static Logger log; 

	private static AndroidIab iab;
	
	/**
	 * m_result and m_needNotify form one pending outcome: firePurchaseSuccess or
	 * firePurchaseFailed set both, and update() reads m_result once and clears m_needNotify, so
	 * two outcomes recorded between calls to update leave only the later one.
	 */
	private static boolean m_result;
	private static boolean m_needNotify;
	/**
	 * Passed to OnPurchaseSuccess; only SUCCESS events store a new value, so an ALREADY_VERIFIED
	 * success reports whatever value was stored last.
	 */
	private static String verificationResponse = "";
	private Bus bus;

	/**
	 * These flags are set by the public static setters and consumed by update(), each being
	 * cleared before its native callback so the callback fires once per set.
	 */
	private static boolean chipUpdateRequired = false; 
	
	private static boolean specialDayAnimRequired = false;
	private static boolean pepsiPopupClosed = false;
	/**
	 * Holds only the most recent amount given to specialDayAnimRequired; a second call before
	 * update() replaces the first.
	 */
	private static int specialDayChips;

	private BrilaroActivity brilaroActivity;

	/**
	 * Must run before initializeIab, which uses brilaroActivity. Registering on the bus delivers
	 * PurchaseVerificationEvent to the subscribed handler.
	 */
	public void initialize()
	{
		brilaroActivity = BrilaroActivity.getInstance();
		bus = brilaroActivity.getBus();
		log = brilaroActivity.getLog();
		bus.register(this);
	}

	public void initializeIab(IabInterface iabInterface, final String userId)
	{
		Log.d("IAB", "initializeIab(String userId) : " + userId);
		// The cast requires the AndroidIab implementation; any other IabInterface throws
		// ClassCastException here.
		iab = (AndroidIab) iabInterface;
		iab.onCreate( brilaroActivity );
		String url = getSkuFetchUrl();
		// The campaign URL is used as a format pattern with the user id as its argument; the
		// result container is handed to onIabItemsFetchSuccess and failures to
		// onIabItemsFetchFailure.
		iab.initializePurchaseService(String.format(url, userId), new BrilaroPaymentItemParser(), new IabManager.PaymentItemContainerListener<BrilaroPaymentItemContainer>()
		{
			@Override
			public void onSuccess(final BrilaroPaymentItemContainer paymentItemContainer )
			{
				onIabItemsFetchSuccess(paymentItemContainer);
				
			}

			@Override
			public void onFailure( IabFailure failure )
			{
				// Native code receives 0 for every failure type except the two checked below.
				int errorCode = 0;
				
				if(failure.getFailureType() == IabFailure.FailureType.GOOGLE_PLAY_CONNECTION_ERROR || failure.getFailureType() == IabFailure.FailureType.NO_GOOGLE_ACCOUNT_ASSOCIATED)
				{
					// The code is the enum ordinal, so reordering the constants of
					// IabFailure.FailureType changes the numbers the native side receives.
					errorCode = failure.getFailureType().ordinal();
				}
				
				onIabItemsFetchFailure(errorCode);
				
			}
		} );
	}

	private static String getSkuFetchUrl()
	{
		return ConnectionManager.getSkuCampaignUrl();
	}

	/**
	 * Item types travel inside purchase bundles as text and are turned back with valueOf, so
	 * renaming a constant makes valueOf throw IllegalArgumentException for bundles written with
	 * the old name.
	 */
	enum ItemType
	{
		CHIP, TICKET;
	}

	
	/**
	 * Returns an empty string when the JSON is null, lacks the campaign type key, or the read
	 * throws, logging each case.
	 */
	private String readCampaignTypeFromCampaignResult(JSONObject campaignResultJson) 
	{
	    String campaignType = "";
	    
	    try
        {
            if (campaignResultJson != null && campaignResultJson.has(CAMPAIGN_TYPE) )
            {
                campaignType = campaignResultJson.getString(CAMPAIGN_TYPE);
            }
            else 
            {
                log.d("Campaign type could not be fetched!");
            }
        }
        catch (JSONException exception)
        {
            log.e("Campaign type result json threw exception while reading " + CAMPAIGN_TYPE + " .", exception);
        }
	    
	    return campaignType;
    }

    /**
     * Two separate handoffs: the item JSON goes to native code through JNIHandler.postRunnable,
     * while alarm setup runs on the UI thread, so the two may finish in either order.
     */
    private void onIabItemsFetchSuccess(final BrilaroPaymentItemContainer paymentItemContainer)
	{
		
	    JNIHandler.postRunnable(new Runnable()
		{
			@Override
			public void run()
			{
				final String json = paymentItemContainer.toJsonObject().toString();
				log.d("iab json : " + json);
				JNILib.setIabItems(json);
			}
		});
	    
	    BrilaroActivity.getInstance().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // The auto campaign alarms take the countdown of the default container's campaign
                // model; without an auto campaign no alarm is set.
                if (paymentItemContainer.getDefaultPaymentItemContainer().hasAutoCampaign())
                {
                    BrilaroActivity.getInstance().getAutoCampaignAlarm().setAlarms(paymentItemContainer.getDefaultPaymentItemContainer().getAutoCampaignModel().getCampaignModel().getCountdown());
                }
                
                // The exchange ticket alarm uses the item's remaining seconds; when no exchange
                // item exists only a log line is written and any earlier alarm is left as it is.
                if (paymentItemContainer.hasExchangeItem())
                {
                    log.d("Exchange ticket item is available, remaining seconds : " + paymentItemContainer.getExchangeItem().getRemainingTimeForExchangeItem());
                    BrilaroActivity.getInstance().getExchangeTicketItemAlarm().setAlarm(paymentItemContainer.getExchangeItem().getRemainingTimeForExchangeItem());
                }
                else
                {
                    log.d("No exchange ticket item is available");
                }
            }
        });
	}
	
	/**
	 * Native code learns of the failure only through JNILib.iabInitializeFailed with the code
	 * worked out in initializeIab.
	 */
	private void onIabItemsFetchFailure(final int errorCode)
    {
        
        JNIHandler.postRunnable(new Runnable()
        {
            @Override
            public void run()
            {
                JNILib.iabInitializeFailed(errorCode);
            }
        });
    }

	public void onDestroy()
	{
		if(iab != null)
			iab.onDestroy();
	}
	
	/**
	 * Returns false until initializeIab has set iab; afterwards the billing object decides whether
	 * the result was its own.
	 */
	public boolean onActivityResult( int requestCode, int resultCode, Intent data )
	{
		if(iab == null)
			return false;
			
		return iab.onActivityResult( requestCode, resultCode, data );
	}
	
	/**
	 * Builds the bundle for a chip purchase and then starts it; the steps after bundle creation
	 * only add keys, so their order does not change the bundle contents.
	 */
	public static void PurchaseGooglePlay( final String sku, final String uid, final String isTestServer, final String isPayer, final String level, final String stageIndex, final String currentChipCount, final String purch_a, final String purch_t, final String purch_p, final long currentTicketCount)
	{
		final PurchaseBundle purchaseBundle = PaymentUtil.createPurchaseBundle(uid, isTestServer, isPayer, level, stageIndex, currentChipCount, ItemType.CHIP);
        addCurrencyDetailsToPurchaseBundle(sku, purchaseBundle);
		// PUR_G always holds chips first, then tickets, separated by a colon; for 1500 chips and 3
		// tickets it is "1500:3".
		addPurchaseDetails(purchaseBundle, purch_a, purch_t, purch_p, currentChipCount + ":" + currentTicketCount);
		// stageIndex must not be null, since addDeepLinkDetails calls equals on it before its try
		// block.
		addDeepLinkDetails(stageIndex, purchaseBundle);
		Log.d("Purchase", "currentTicketCount : " + currentTicketCount);
		debug("Starting purchase " + sku + ", Purchase Bundle : " + purchaseBundle.getBundleData());
		iab.purchase(sku, purchaseBundle);
	}

	private static void addPurchaseDetails(final PurchaseBundle purchaseBundle, final String purch_a, final String purch_t, final String purch_p, final String purch_g)
	{
		purchaseBundle.getBundleData().put( "PUR_A", purch_a );
		purchaseBundle.getBundleData().put( "PUR_T", purch_t );
		purchaseBundle.getBundleData().put( "PUR_P", purch_p );
		purchaseBundle.getBundleData().put( "PUR_G", purch_g );
	}

	/**
	 * Same flow as PurchaseGooglePlay but with ItemType.TICKET, and the count given to
	 * createPurchaseBundle is the ticket count.
	 */
	public static void PurchaseTicketOnGooglePlay( final String sku, final String uid, final String isTestServer, final String isPayer, final String level, final String stageIndex, final String currentTicketCount, final String purch_a, final String purch_t, final String purch_p, final long currentChipCount)
	{
		final PurchaseBundle purchaseBundle = PaymentUtil.createPurchaseBundle(uid, isTestServer, isPayer, level, stageIndex, currentTicketCount, ItemType.TICKET);
        addCurrencyDetailsToPurchaseBundle(sku, purchaseBundle);
		// Keeps the chip-first order of PUR_G even though the arguments here come in ticket-first
		// order, so 1500 chips and 3 tickets still give "1500:3".
		addPurchaseDetails(purchaseBundle, purch_a, purch_t, purch_p, currentChipCount + ":" + currentTicketCount);
		addDeepLinkDetails(stageIndex, purchaseBundle);
		Log.d("Purchase", "currentChipCount : " + currentChipCount);
		debug("Starting purchase " + sku + ", Purchase Bundle : " + purchaseBundle.getBundleData());
		iab.purchase(sku, purchaseBundle);
	}
	
	/**
	 * Posts the exchange request; every outcome is then handled through JNIHandler.postRunnable,
	 * and failures reuse the purchase-failed flag so native code hears them in the next update().
	 */
	public static void exchangeSkuItem( final String uid)
	{
		final HttpRequestInterface http = BrilaroActivity.getInstance().getHttp();
		UUIdInterface androidUUid = BrilaroActivity.getInstance().getAndroidUUid();

		HttpPostRequest.HttpPostRequestBuilder builder = new HttpPostRequest.HttpPostRequestBuilder( ConnectionManager.getExchangeUrl() );
		builder.addParameter_2( "uid", uid );
		builder.addParameter_2( "device_id", androidUUid.getDeviceIdentifier() );
		// Sends an empty token for guests or when the token read throws.
		builder.addParameter_2( "access_token", getAccessTokenIfNecessary());
		builder.enableSessionLogging();
		builder.enablePurchaseSessionLogging();

		http.post( (HttpPostRequest) builder.build(), new HttpRequestInterface.HttpRequestListener()
		{
			@Override
			public void onHttpResponse( final HttpRequest request, final int statusCode, final String response )
			{
                JNIHandler.postRunnable(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        log.d("Exchange status code: "+ statusCode);
                        log.d("Exchange response: "+ response);
                        // Success needs both HTTP 200 and a JSON "status" of 1; any other status,
                        // a body that is not JSON, or a missing status key counts as a failed
                        // purchase.
                        if (statusCode == 200)

                        {
                            try
                            {
                                JSONObject jsonObject = new JSONObject(response);
                                int status = jsonObject.getInt("status");
                                if (status == 1)
                                {
                                    // Missing fields default to 0 through JsonUtil.getInt, which
                                    // marks the item as exhausted and sets no alarm.
                                    int remainingCount = JsonUtil.getInt(jsonObject, "remaining_count", 0);
                                    int remainingSeconds = JsonUtil.getInt(jsonObject, "need_seconds_for_next_promotion", 0);
                                    setAlarmIfRequired(remainingSeconds);
                                    // The exhausted flag is true only when remaining_count is 0 or
                                    // less; for example remaining_count 2 and
                                    // need_seconds_for_next_promotion 3600 give false and 3600,
                                    // and the alarm is set for 3600 seconds.
                                    OnExchangeSuccess(remainingCount > 0 ? false : true, remainingSeconds);
                                }
                                else
                                {
                                    firePurchaseFailed();
                                }
                            }
                            catch (JSONException exception)
                            {
                                firePurchaseFailed();
                            }
                        }
                        else
                        {
                            firePurchaseFailed();
                        }

                    }
                });
			}

			@Override
			public void onHttpFailure( HttpRequest request, final Throwable throwable )
			{
				JNIHandler.postRunnable(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        firePurchaseFailed();
                    }
                });

			}
		} );
	}

    /**
     * Skips zero or negative values, so an exchange response without a wait time leaves any
     * existing alarm untouched; otherwise the alarm is set on the UI thread.
     */
    private static void setAlarmIfRequired(final long remainingSeconds)
    {
         if(remainingSeconds <= 0)
         {
             return;
         }
         
         BrilaroActivity.getInstance().runOnUiThread(new Runnable()
        {
            
            @Override
            public void run()
            {
                log.d("remaining seconds for reset : " + remainingSeconds);
                BrilaroActivity.getInstance().getExchangeTicketItemAlarm().setAlarm(remainingSeconds);
            }
        });
         
    }

    /**
     * Only non-guest users get a token from FacebookAPI; guests send an empty string.
     */
    private static String getAccessTokenIfNecessary()
    {
        String token = "";
        try
        {
            if (!FacebookAPI.getInstance().isGuest())
            {
                token = FacebookAPI.getInstance().getAccessToken();
            }
        }
        catch(Exception exception)
        {
            // Token stays empty on failure.
        }

        return token;
    }
	
	/**
	 * Copies every deep-link parameter into one JSON object stored as a string under DLJ, which
	 * buildDataFieldJson later unpacks into its analytics JSON.
	 */
	private static void addDeepLinkDetails(final String stageIndex, final PurchaseBundle purchaseBundle)
	{
		
		// Both conditions are required: a purchase at any other stage index, or with no deep-link
		// action, adds nothing to the bundle.
		if(!stageIndex.equals(DEEP_LINK_STAGE_INDEX) || !BrilaroActivity.getInstance().getDeepLink().hasAction())
		{
			return;
		}
		
		try
		{
			final JSONObject jsonDeepLinkData = new JSONObject();
			debug("Deep link Action : " + BrilaroActivity.getInstance().getDeepLink().getAction());
			final Map<String, String> paramaterMap = BrilaroActivity.getInstance().getDeepLink().getParamaterMap();
			final Set<String> keySet = paramaterMap.keySet();
			for (final String key : keySet)
			{
				jsonDeepLinkData.put(key, paramaterMap.get(key));
				debug("key :" + key);
				debug("value :" + paramaterMap.get(key));
			}
			
			purchaseBundle.getBundleData().put("DLJ", jsonDeepLinkData.toString());
		}
		catch (final Exception exception)
		{
			// A failure here only logs; the purchase still starts without DLJ.
			log.e("DeepLink details couldn't be add to purchaseBundle", exception);
		}
		
	}

    /**
     * Reads the cached Play item for the SKU; currency and price are only added when the cache has
     * it, and a miss is logged and written to the session log while the purchase goes ahead
     * without CUR and PRC.
     */
    private static void addCurrencyDetailsToPurchaseBundle(String sku, final PurchaseBundle purchaseBundle)
    {
        IabItem iabItem = iab.getCachedItemDetails(sku);
        if (iabItem == null)
        {
            String msg = "Failed to get cached iab item for " + sku;
            log.w(msg);
            SessionLogManager.append(msg);
        }
        else
        {
            purchaseBundle.getBundleData().put("CUR", iabItem.getCurrencyCode());
            purchaseBundle.getBundleData().put("PRC", iabItem.getPriceAmountActual());
        }
    }
	
	/**
	 * Returns the cached market price text, or "..." when the SKU has not been cached yet.
	 */
	public static String GetItemPrice( final String sku)
	{	
		IabItem item = iab.getCachedItemDetails(sku);
		if (item != null)
		{
			return item.getMarketPrice();		
		}

		return "...";
	}
	
	/**
	 * Delivers the outcomes recorded since the last call, each flag being cleared before its
	 * native callback; the purchase outcome is checked first, then chip update, special-day
	 * animation and popup close.
	 */
	public static void update()
	{
		if( m_needNotify == true )
		{
			m_needNotify = false;
			
			// m_result picks the callback: true calls OnPurchaseSuccess with the stored
			// verification response, false calls OnPurchaseFailed.
			if( m_result == true ) 
				OnPurchaseSuccess(verificationResponse);
			else 
				OnPurchaseFailed();
			
		}

		if ( chipUpdateRequired ) 
		{
			chipUpdateRequired = false;
			OnChipUpdateRequired();
		}
		
		if( specialDayAnimRequired )
		{
			specialDayAnimRequired = false;
			JNILib.OnSpecialDayAnimRequired( specialDayChips );
		}

		if( pepsiPopupClosed )
		{
			pepsiPopupClosed = false;
			OnPepsiPopupClosed();
		}
	}

	/**
	 * Reached through the bus registration done in initialize; it only records outcomes with
	 * firePurchaseSuccess or firePurchaseFailed, and native code hears them in update().
	 */
	@Subscribe
	public void onPurchaseVerificationEvent( PurchaseVerificationEvent purchaseVerificationEvent )
	{
		debug( "onPurchaseVerificationEvent : " + purchaseVerificationEvent.toString() );

		// A retry verifies an earlier purchase in the background, so a successful retry also shows
		// a popup. An already verified retry only sends analytics and does not notify the game.
		if ( purchaseVerificationEvent.isRetry() )
		{
			switch ( purchaseVerificationEvent.getState() )
			{
				case SUCCESS :
				{
					verificationResponse = purchaseVerificationEvent.getVerificationResponse();
					final String uid = getUidFromBundle( purchaseVerificationEvent );
					firePurchaseSuccess(uid);
					displayPurchaseRetrySuccessPopup( purchaseVerificationEvent );
					sendRawEvent( purchaseVerificationEvent );
				}
					break;
				case ALREADY_VERIFIED :
					sendRawEvent( purchaseVerificationEvent );
					break;
				default :
					break;
			}
		}
		else
		{
			// For a first-time verification, SUCCESS and ALREADY_VERIFIED both count as success
			// and send analytics, but only SUCCESS stores a new verification response and writes
			// it to the session log.
			switch ( purchaseVerificationEvent.getState() )
			{
				case SUCCESS :
				{
				    verificationResponse = purchaseVerificationEvent.getVerificationResponse();
				    SessionLogManager.append("Purchase verification response : " + verificationResponse);
					final String uid = getUidFromBundle( purchaseVerificationEvent );
					firePurchaseSuccess(uid);
					sendRawEvent( purchaseVerificationEvent );
				}
					break;
				case ALREADY_VERIFIED :
				{
					final String uid = getUidFromBundle( purchaseVerificationEvent );
					firePurchaseSuccess(uid);
					sendRawEvent( purchaseVerificationEvent );
				}
					break;
				case ERROR :
				{
				    // Reporting the throwable to Crashlytics is kept inside its own try so a
				    // reporting failure cannot stop the failed outcome below from being recorded.
				    try
                    {
    				    final Throwable throwable = purchaseVerificationEvent.getThrowable();
                        BrilaroActivity.getInstance().getCrashlytics().logException(throwable);
                    }
                    catch (final Exception e) 
                    {
                            // ignored
                    }
			    }
			    // no break here, we send purchase failed.
				case FAILED :
				    firePurchaseFailed();
					break;
				// A failed market purchase is reported to native code the same way as a failed
				// verification, without analytics.
				case UNSUCCESSFUL_MARKET_PURCHASE :
					firePurchaseFailed();
					break;
				default :
					break;
			}
		}
	}

	/**
	 * Reads the uid from the bundle attached to the purchase that this verification belongs to.
	 */
	private String getUidFromBundle( final PurchaseVerificationEvent purchaseVerificationEvent )
	{
		return PaymentUtil.readUidFromPurchaseBundle( purchaseVerificationEvent.getPurchaseSuccessEvent().getPurchaseBundle() );
	}

	/**
	 * Picks the chip or ticket strings from the item type stored in the bundle and shows the
	 * dialog on the UI thread, as AlertDialog requires.
	 */
	private void displayPurchaseRetrySuccessPopup( final PurchaseVerificationEvent purchaseVerificationEvent )
	{
		brilaroActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				ItemType type = ItemType.valueOf( PaymentUtil.readItemTypeFromPurchaseBundle( purchaseVerificationEvent.getPurchaseSuccessEvent().getPurchaseBundle() ) );

				switch ( type )
				{
					case CHIP :
					{
						showRetrySuccessPopup( R.string.purchase_chips_retry_success_title, R.string.purchase_chips_retry_success_body, purchaseVerificationEvent );
					}
					break;

					case TICKET :
					{
						showRetrySuccessPopup( R.string.purchase_tickets_retry_success_title, R.string.purchase_tickets_retry_success_body, purchaseVerificationEvent );
					}
					break;

					default :
						break;
				}
			}
		});
	}

	/**
	 * The body string receives the formatted purchase time as its format argument; the OK button
	 * only closes the dialog.
	 */
	private void showRetrySuccessPopup(int titleStringId, int bodyStringId, PurchaseVerificationEvent purchaseVerificationEvent)
	{
		new AlertDialog.Builder( brilaroActivity )
				.setTitle( brilaroActivity.getString(titleStringId) )
				.setMessage( brilaroActivity.getString(bodyStringId, purchaseVerificationEvent.getPurchaseSuccessEvent().getFormattedPurchaseTime()))
				.setPositiveButton( R.string.ok, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick( DialogInterface dialog, int whichButton )
					{
						// Do nothing
					}
				} )
				.setIcon( android.R.drawable.ic_dialog_info )
				.show();
	}

	/**
	 * Sends analytics in a fixed order: payment event, then count event, then the purchase event
	 * through the activity's Adjust helper; any exception stops the rest and is only logged, so a
	 * PB_CHIP_COUNT that does not parse as a number sends none of the three.
	 */
	private void sendRawEvent( final PurchaseVerificationEvent purchaseVerificationEvent )
	{
		try
		{
			final PurchaseSuccessEvent purchaseSuccessEvent = purchaseVerificationEvent.getPurchaseSuccessEvent();

			final String sku = purchaseSuccessEvent.getSku();
			final PurchaseBundle purchaseBundle = purchaseSuccessEvent.getPurchaseBundle();
			
			final String price = purchaseBundle.getBundleData("PRC");
			final String level = PaymentUtil.readLevelFromPurchaseBundle( purchaseBundle );
			final String stageIndex = PaymentUtil.readStageIndexFromPurchaseBundle( purchaseBundle );
			final String userMoneyAmount = PaymentUtil.readCurrentChipCountFromPurchaseBundle( purchaseBundle );
			final String currency = purchaseBundle.getBundleData( "CUR" );
			final String type = PaymentUtil.readItemTypeFromPurchaseBundle( purchaseBundle );
			final String purchasedMoneyAmount = purchaseBundle.getBundleData( "PB_CHIP_COUNT" );
			final String orderId = purchaseBundle.getBundleData("PB_ORDER_ID");
			final String purA = purchaseBundle.getBundleData( "PUR_A" );
			final String purT = purchaseBundle.getBundleData( "PUR_T" );
			final String purP = purchaseBundle.getBundleData( "PUR_P" );
			final String purG = purchaseBundle.getBundleData( "PUR_G" );
			final JSONObject dataJson = buildDataFieldJson( purchaseSuccessEvent );
			
			// Only ticket purchases add the current and purchased amounts to the data JSON; a
			// failure there is logged and the events are still sent.
			if ( ItemType.valueOf( type ) == ItemType.TICKET )
			{
				try
				{
					dataJson.put( "user_money_amount", userMoneyAmount );
					dataJson.put( "purchased_money_amount", purchasedMoneyAmount );
				}
				catch ( Exception e )
				{
					log.e( "Error occured while filling ticket json data after purchase!!!" );
				}
			}

			log.d( "purchase json data : " + dataJson );
			// The price text is parsed to a float and printed back with String.valueOf, so a
			// result of 5.0f is sent as "5.0".
			final String priceString = String.valueOf( TextUtil.convertPriceStringToFloat( price ) );

			BrilaroActivity.getInstance().zTrack.sendPaymentEvent
					(
							new PaymentEvent
									(
											Integer.parseInt(purchasedMoneyAmount),
											type,
											"android",
											sku,
											priceString,
											currency,
											orderId
									));

			// Taxonomy levels map kingdom to PUR_A, phylum to PUR_P, class to PUR_T, family to the
			// SKU and genus to PUR_G.
			final Taxonomy taxonomy = new Taxonomy();
			taxonomy.kingdom(purA);
			taxonomy.phylum(purP);
			taxonomy.classify(purT);
			taxonomy.family(sku);
			taxonomy.genus(purG);

			// The count event's value joins currency and price with a colon, for example
			// "USD:4.99", and its count is the purchased amount read from PB_CHIP_COUNT.
			BrilaroActivity.getInstance().zTrack.sendCountEvent
					(
							new CountEvent
									(
											"purchase",

											taxonomy,

											currency + ":" + priceString,
											Long.parseLong(purchasedMoneyAmount)
									)
					);

			BrilaroActivity.getInstance().getAdjustHelper().sendPurchaseEvent(purchaseVerificationEvent);
		}
		catch ( Exception exception )
		{
			log.e( "Failed to send purchase event", exception );
		}
	}

	/**
	 * Collects order id, user and stage details plus any deep-link values; a failure part way
	 * through is logged and the fields added so far are returned.
	 */
	private JSONObject buildDataFieldJson( final PurchaseSuccessEvent purchaseSuccessEvent )
	{
		final JSONObject dataJson = new JSONObject();
		try
		{
			final String uid = purchaseSuccessEvent.getPurchaseBundle().getBundleData( "PB_USER_ID" );
			final String isTestserver = purchaseSuccessEvent.getPurchaseBundle().getBundleData( "PB_IS_TEST_SERVER" );
			final String isPayer = purchaseSuccessEvent.getPurchaseBundle().getBundleData( "PYR" );

			// The order id comes from the purchase JSON, not from the bundle; invalid JSON or a
			// missing orderId ends the filling here.
			dataJson.put( "orderId", (String) new JSONObject( purchaseSuccessEvent.getJson() ).get( "orderId" ) );
			dataJson.put( "user_id", uid );

			// Long.parseLong throws for a uid that is not a number, which skips every field after
			// user_id.
			long uidNumber = Long.parseLong( uid );

			// fb_id is added only for positive ids; a uid of "0" gets user_id but no fb_id.
			if ( uidNumber > 0 )
			{
				dataJson.put( "fb_id", uid );
			}
			
			dataJson.put( "purchase_place", PaymentUtil.readStageIndexFromPurchaseBundle(purchaseSuccessEvent.getPurchaseBundle()) );
			dataJson.put( "is_test", isTestserver );
			dataJson.put( "is_payer", isPayer );

			
			final String deepLinkJson = purchaseSuccessEvent.getPurchaseBundle().getBundleData("DLJ");
			
			Log.d("DeepLink", "Deep link json : " + deepLinkJson);
			
			// Deep-link entries are added after the fixed fields, so a deep-link key named like
			// one of them, such as user_id, replaces that value.
			if(deepLinkJson != null)
			{
				final JSONObject jsonDeepLinkData = new JSONObject(deepLinkJson);
				final Iterator<String> jsonDeeplinkDataKeysIterator = jsonDeepLinkData.keys();
				while(jsonDeeplinkDataKeysIterator.hasNext())
				{
					final String key = jsonDeeplinkDataKeysIterator.next();
					Log.d("DeepLink", "key : " + key + " - value : " + jsonDeepLinkData.getString(key));
					dataJson.put(key, jsonDeepLinkData.getString(key));
				}
			}
			
		}
		catch ( Exception exception )
		{
			String msg = "Failed to prepare json in PurchaseSuccessEvent. Error : " + exception;
			log.e( msg );
		}

		return dataJson;
	}
	
	/**
	 * Besides recording the success for update(), this marks the user as a payer through
	 * PaymentUtil.
	 */
	private static void firePurchaseSuccess(String uid)
	{
		m_result = true;
		m_needNotify = true;
        PaymentUtil.setPayer(true);
	}

	private static void firePurchaseFailed() 
	{
		m_result = false;
		m_needNotify = true;
	}
	
	/**
	 * Writes the message both to the log and to the session log.
	 */
	private static final void debug(final String message)
	{
		log.d( message );
		SessionLogManager.append( message );
	}

	/**
	 * Implemented in native code; the purchase and chip update callbacks are called from update(),
	 * while the campaign and exchange callbacks are called through JNIHandler.postRunnable.
	 */
	private native static void OnChipOfferCampaignAvailable();

	private native static void OnNoChipOfferCampaignAvailable();

	private native static void OnPurchaseSuccess(String rawGoogleResponse);

	private native static void OnPurchaseFailed();

	private native static void OnChipUpdateRequired();

	private native static void OnExchangeSuccess(boolean exchangeTicketItemExhausted, int secondsForNextPromotion);

	private native static void OnPepsiPopupClosed();

	/**
	 * The Pepsi page was closed; the native side hears it in update().
	 */
	public static void closePepsiPopup()
	{
		pepsiPopupClosed = true;
	}

	/**
	 * Only raises a flag; OnChipUpdateRequired runs at the next update().
	 */
	public static void chipUpdateRequired()
	{
		chipUpdateRequired = true;
	}
	
	/**
	 * Stores the amount along with the flag so update() can pass it to
	 * JNILib.OnSpecialDayAnimRequired.
	 */
	public static void specialDayAnimRequired( int chipAmount )
	{
		specialDayAnimRequired = true;
		specialDayChips = chipAmount;
	}

	private static String getCampaignStatusCheckUrl()
	{
		return ConnectionManager.getCampaignStatusServiceUrl();
	}

	/**
	 * Asks the campaign status service for the chip offer and reports exactly one of the two
	 * native callbacks; a query error is treated like an unavailable offer.
	 */
	public static void checkChipOfferCampaign( final String uid )
	{
		log.d("Checking chip offer campaign for user " + uid);
	    BrilaroActivity.getInstance().getCampaignStatusService().queryCampaignStatus(CampaignStatusInterface.CampaignType.CHIP_OFFER,
	            getCampaignStatusCheckUrl(), uid, new CampaignStatusListener()
		{
			@Override
			public void onSuccess( CampaignStatus result )
			{
				if ( result.isAvailable() )
				{
					JNIHandler.postRunnable(new Runnable()
					{
						@Override
						public void run()
						{
							OnChipOfferCampaignAvailable();	
						}
					});
				}
				else
				{
					JNIHandler.postRunnable(new Runnable()
					{
						@Override
						public void run()
						{
							OnNoChipOfferCampaignAvailable();				
						}
					});
				}
			}

			@Override
			public void onError( Throwable throwable )
			{
				log.e("Chip offer campaign query failed." , throwable);
				JNIHandler.postRunnable(new Runnable()
				{
					@Override
					public void run()
					{
						OnNoChipOfferCampaignAvailable();
					}
				});
			}
			
		});
	}
	
	    /**
	     * Fetches welcome campaign data at most until the welcome window ends; the window starts
	     * when a campaign is first delivered and lasts WELCOME_BONUS_DAY_LIMIT whole days, after
	     * which a stored flag stops all later requests for this uid.
	     */
	    public static void requestWelcomeCampaignData(final String uid)
	    {
	        if(BrilaroActivity.GetBoolParam(uid + "_welcomeServiceCompleted", false))
	        {
	            log.d("welcome service already completed, returning!!!");
	            return;
	        }
	        
	        // A stored value of 0 means no campaign has been delivered yet, so there is no window
	        // to check and the request always goes out.
	        final long firstWelcomeRequest = BrilaroActivity.GetLongParam(uid + "_welcomeServiceFirstRequest", 0L);
	        
	        if(firstWelcomeRequest != 0)
	        {
	            // Whole days passed, truncated; a first request 6.9 days ago gives 6 and still
	            // requests, while 7.0 days ago gives 7 and marks the service completed.
	            final int daysPassed = (int) ((System.currentTimeMillis() - firstWelcomeRequest) / DAY_AS_MILLIS);
	            log.d("daysPassed : " + daysPassed);
	            
	            if(daysPassed >= WELCOME_BONUS_DAY_LIMIT)
	            {
	                log.d("welcome service just completed, returning!!!");
	                BrilaroActivity.SetBoolParam(uid + "_welcomeServiceCompleted", true);
	                return;
	            }
	        }
	        else 
	        {
	            log.d("firstWelcomeRequest : " + firstWelcomeRequest);
	        }
	        
	        log.d("asking for welcome bonus data!");
	        final HttpRequestInterface http = BrilaroActivity.getInstance().getHttp();
	        
	        // The welcome parameter is appended before String.format, so the combined text is the
	        // format pattern and the uid fills its placeholder.
	        String urlStr = String.format(getSkuFetchUrl() + WELCOME_POPUP_PARAMETER , uid );
	        
	        HttpGetRequest request = new HttpGetRequest.HttpGetRequestBuilder( urlStr ).build();
	        
	        http.get( request, new HttpRequestInterface.HttpRequestListener()
	        {
	            @Override
	            public void onHttpResponse( final HttpRequest request, int statusCode, String response )
	            {
                    log.d("iab item result for welcome : "+ response);
                    JSONObject json = null;

                    try
                    {
                        json = new JSONObject(response);
                        // Parsed with the default payment parser, unlike the startup fetch which
                        // uses BrilaroPaymentItemParser.
                        final PaymentItemContainer paymentItemContainer = IabManager.DEFAULT_PAYMENT_PARSER.parsePayment(json);

                        // Without an auto campaign nothing is stored, so the window does not start
                        // and the next call asks the server again.
                        if(paymentItemContainer.hasAutoCampaign())
                        {
                            log.d("welcome result has auto campaign");
                            List<SkuItem> list = new ArrayList<SkuItem>();
                            AutoCampaignModel autoCampaignModel = paymentItemContainer.getAutoCampaignModel();
                            list.add(new SkuItem(autoCampaignModel.getIabItem().getSku()));
                            // Only the campaign's SKU is queried, so its Play details can be
                            // merged into the container before the data is sent to native code.
                            iab.queryInventory(list, new IabManager.QueryInventoryListener()
                            {

                                @Override
                                public void onSuccess( List<IabItem> iabItems )
                                {
                                    paymentItemContainer.mergeIabItems(iabItems);

                                    onWelcomeCampaignExist(uid, paymentItemContainer);
                                }

                                @Override
                                public void onFailure( IabFailure iabFailure )
                                {
                                    // A failed inventory query only logs; native code gets no
                                    // welcome data and the window does not start.
                                    log.e("welcome iab item error : " + iabFailure.getErrorMessage());
                                }
                            });
                        }
                        else
                        {
                            JNIHandler.postRunnable(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    log.d("No welcome campaign data, no need to call this service again for : " + uid);
                                }
                            });
                        }
                    }
                    catch (Exception exception)
                    {
                        log.e("welcome iab item error : ", exception);
                    }
	            }

	            @Override
	            public void onHttpFailure( HttpRequest request, Throwable throwable )
	            {
	                log.e("welcome iab item error : ", throwable);
	            }
	        });
	        
	    }
	    
	    /**
	     * Starts the welcome window on the first delivery only and then sends the campaign product
	     * and campaign model to native code as one JSON string.
	     */
	    private static void onWelcomeCampaignExist(final String uid, final PaymentItemContainer paymentItemContainer)
	    {
	        JNIHandler.postRunnable(new Runnable()
	        {
	            
	            @Override
	            public void run()
	            {
	                final long firstWelcomeRequest = BrilaroActivity.GetLongParam(uid + "_welcomeServiceFirstRequest", 0L);
	                
	                // Writing the timestamp only when none exists keeps the window anchored to the
	                // first delivery, even if later requests also return a campaign.
	                if(firstWelcomeRequest == 0)
	                {
	                    BrilaroActivity.SetLongParam(uid + "_welcomeServiceFirstRequest", System.currentTimeMillis());
	                }
	                
	                AutoCampaignModel autoCampaignModel = paymentItemContainer.getAutoCampaignModel();
                    JSONObject campaignData = new JSONObject();
                    try
                    {
                        campaignData.put("product", autoCampaignModel.getIabItem().toJsonObject());
                        campaignData.put("campaign", autoCampaignModel.getCampaignModel().toJsonObject());
                    }
                    catch (Exception exception)
                    {
                        // If building either part fails, the error is logged and the JSON sent
                        // below holds only what was added before the failure.
                        log.e("welcome iab item couldn't be created!", exception);
                    }
                    
                    String campaignDataAsJsonString = campaignData.toString();
                    log.d("welcome campaignDataAsJsonString : " + campaignDataAsJsonString);
                    JNILib.welcomeCampaignDataRetrieved(campaignDataAsJsonString);
	            }
	        });
	    }
}
