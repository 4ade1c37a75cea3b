/*
 * Keeps one GDPRService in a static field and forwards each account-state event to it. initialize
 * must run first: it stores the service, initializes it with the context and sets its language
 * from the default locale's language code. Before that call, every other method throws
 * NullPointerException.
 */
package net.renroria.Brilaro;

import android.content.Context;

import java.util.Locale;

import net.renroria.mobile.android.gdpr.GDPRService;
import net.renroria.mobile.android.gdpr.model.GDPRData;

public class GDPRManager {

  private static GDPRService gdprService;

  public static void initialize(final GDPRService gdprService, final Context context) {
    GDPRManager.gdprService = gdprService;
    GDPRManager.gdprService.initialize(context);
    GDPRManager.gdprService.setLanguage(Locale.getDefault().getLanguage());
  }

  public static void authenticated(final GDPRData gdprData) {
    gdprService.authenticated(gdprData);
  }

  public static void dataRequested() {
    gdprService.dataRequested();
  }

  public static void dataRequestedForBannedUser() {
    gdprService.dataRequestedForBannedUser();
  }

  public static void suspended() {
    gdprService.suspended();
  }

  public static void toBeDeleted() {
    gdprService.toBeDeleted();
  }
}
