/*
 * Holds the image repository, session logger and logger handed in at construction in final fields;
 * BrilaroActivity receives an instance through injection.
 */
package net.renroria.Brilaro;

import net.renroria.mobile.android.image.ImageRepository;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;

/**
 * Holds the parts that partner images are loaded with: the shared image repository and the logs.
 */
public class DownloadPartnerImage {

    private final ImageRepository imageRepository;
    private final SessionLogger sessionLogger;
    private final Logger logger;

    public DownloadPartnerImage(ImageRepository imageRepository, SessionLogger sessionLogger, Logger logger) {
        this.imageRepository = imageRepository;
        this.sessionLogger = sessionLogger;
        this.logger = logger;
    }
}
