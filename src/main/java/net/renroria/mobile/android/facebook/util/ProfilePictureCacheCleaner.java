/*
 * Holds a logger and an image repository set by field injection, plus a set of profile image URLs.
 */
package net.renroria.mobile.android.facebook.util;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

import net.renroria.mobile.android.image.ImageRepository;
import net.renroria.mobile.android.log.Logger;

public class ProfilePictureCacheCleaner {

    @Inject
    Logger log;

    @Inject
    ImageRepository imageRepo;

    /**
     * Starts empty, and as a HashSet it keeps each URL only once.
     */
    Set<String> fbProfileImageUrls = new HashSet<String>();
}
