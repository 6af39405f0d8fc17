package profile

import co.pelrivan.profile.data.ProfileApi

/**
 * Base class giving subclasses access to the profile API.
 **/
open class ProfileApiHolder(mProfileApi: ProfileApi) {
    /**
     * Exposed as a plain field so Java subclasses read it without a getter.
     */
    @JvmField
    protected val profileApi: ProfileApi

    init {
        this.profileApi = mProfileApi
    }
}
