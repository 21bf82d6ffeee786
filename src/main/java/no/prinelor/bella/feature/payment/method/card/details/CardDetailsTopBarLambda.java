package no.prinelor.bella.feature.payment.method.card.details;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.res.StringResources_androidKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import no.rema.bella.R;
import no.prinelor.bella.ui.compose.component.RamaAppBarKt;

/**
 * The card details screen's top app bar as a composable lambda. It stood under the name of the
 * Compose compiler's own singletons class for CardDetailsActivity.kt, which the compiler generates
 * too, so it is renamed to keep the two apart.
 */
public final class CardDetailsTopBarLambda {
    public static final CardDetailsTopBarLambda INSTANCE = new CardDetailsTopBarLambda();

    // Top app bar of the card details screen
    public static final ComposableLambdaImpl lambda_1 = new ComposableLambdaImpl(1050865129, false, new Function2<Composer, Integer, Unit>() {
        @Override
        public Unit invoke(Composer composer, Integer num) {
            // Unboxes the Integer so the int overload does the work.
            invoke(composer, num.intValue());
            return Unit.INSTANCE;
        }

        public final void invoke(Composer composer, int i) {
            // Composes the app bar unless the changed flags report unchanged input while the
            // composer is skipping. In that case the whole group is skipped.
            if ((i & 0xb) != 2 || !composer.getSkipping()) {
                RamaAppBarKt.RemaTopAppBarActivity(StringResources_androidKt.stringResource(R.string.card_details_title, composer, 6), null, composer, 0, 2);
                return;
            }
            composer.skipToGroupEnd();
        }
    });
}
