package net.renroria.mobile.android.eos;

/**
 * fetchExperiments reports success or an error code and message to its listener; getExperiment
 * looks one assignment up by name.
 */
public interface IEOS {

    EOSData getExperiment(String experiment);

    void fetchExperiments(EOSConfig config, EOSListener listener);

    interface EOSListener {
        void eosLoadSucceeded();

        void eosLoadFailed(int errorCode, String message);
    }
}
