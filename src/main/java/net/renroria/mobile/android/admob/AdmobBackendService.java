package net.renroria.mobile.android.admob;

/**
 * The ads back end that AdmobManagerAndroid is given; Dagger binds an implementation to this key.
 */
public interface AdmobBackendService {
}
