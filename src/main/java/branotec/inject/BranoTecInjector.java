/*
 * Passes a BranoTecPresenter to a BranoTecActivity by calling the activity's setPresenter method.
 */
package branotec.inject;

import co.pelrivan.androidqa.features.branotec.BranoTecActivity;

public final class BranoTecInjector {

	public static void inject(BranoTecActivity activity, BranoTecPresenter presenter) {
		activity.setPresenter(presenter);
	}

}
