package unnamed

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module

/**
 * Registers a singleton definition under its primary type, as Koin's `single` builder does, and
 * returns its factory for the eager list and the KoinDefinition.
 */
@OptIn(KoinInternalApi::class)
fun <T> registerSingleInstance(definition: BeanDefinition<T>, module: Module): SingleInstanceFactory<T> =
    SingleInstanceFactory(definition).also { module.indexPrimaryType(it) }
