package unnamed;

import org.chromium.support_lib_boundary.ProfileBoundaryInterface;

/**
 * Keeps the boundary exactly as given and exposes it through a public final field, so it is fixed
 * once built.
 */
public class ProfileAdapter implements ProfileContract {
    public final ProfileBoundaryInterface profileBoundary;

    public ProfileAdapter(ProfileBoundaryInterface profileBoundary) {
        this.profileBoundary = profileBoundary;
    }

}
