/*
 * Dagger binding for ProfilePictureCacheCleaner. attach asks the linker for the ImageRepository
 * and Logger bindings, and getDependencies reports both as members-injection dependencies. get
 * builds an instance with the no-argument constructor and then fills both fields through
 * injectMembers. attach must run before get or injectMembers, since both binding fields are null
 * until then.
 */
package net.renroria.mobile.android.facebook.util;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.image.ImageRepository;
import net.renroria.mobile.android.log.Logger;

public final class ProfilePictureCacheCleaner$$InjectAdapter extends Binding<ProfilePictureCacheCleaner> implements Provider<ProfilePictureCacheCleaner> {
  private Binding<ImageRepository> imageRepo;
  private Binding<Logger> log;

  public ProfilePictureCacheCleaner$$InjectAdapter() {
    // Passes the provide key, the members key, false for not singleton, and the class that
    // requires the binding.
    super("net.renroria.mobile.android.facebook.util.ProfilePictureCacheCleaner", "members/net.renroria.mobile.android.facebook.util.ProfilePictureCacheCleaner", false, ProfilePictureCacheCleaner.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    imageRepo = (Binding<ImageRepository>)linker.requestBinding("net.renroria.mobile.android.image.ImageRepository", ProfilePictureCacheCleaner.class, getClass().getClassLoader());
    log = (Binding<Logger>)linker.requestBinding("net.renroria.mobile.android.log.Logger", ProfilePictureCacheCleaner.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both go in the members set because they are injected into fields, not passed to a
    // constructor.
    injectMembersBindings.add(imageRepo);
    injectMembersBindings.add(log);
  }

  @Override
  public ProfilePictureCacheCleaner get() {
    ProfilePictureCacheCleaner result = new ProfilePictureCacheCleaner();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ProfilePictureCacheCleaner object) {
    // Assigns straight into the target's package-private fields, which this adapter can reach
    // because it is in the same package.
    object.imageRepo = imageRepo.get();
    object.log = log.get();
  }
}
