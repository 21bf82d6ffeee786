package no.prinelor.bella.notused.recipes

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val recipesModule = module {
    // The recipe code comes from the screen, through parametersOf.
    viewModel { params -> RecipeDetailViewModel(params.get(), get(), get()) }
}
