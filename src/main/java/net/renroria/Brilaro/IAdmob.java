package net.renroria.Brilaro;

/**
 * Package-private: only classes in net.renroria.Brilaro can use or implement it.
 */
interface IAdmob {
  void onResume();

  void onPause();

  void onDestroy();

  String getAdId();

  String getInterstitialAdId();

  String getCachedAdId();

  void requestRewardedAd();

  void showRewardedAd();

  boolean canShowRewardedAd();

  void showInterstitialAd(String googleAnalyticsClassify);
}
