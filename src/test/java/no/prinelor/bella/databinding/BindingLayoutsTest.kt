/*
 * Checks every generated view binding in the package against its layout. bindingClasses lists the
 * compiled Binding classes, inflateAndBind builds each one inside a RecyclerView parent, and
 * assertBindsItsViews walks the fields of each binding recursively. The first test collects the
 * failures of all classes before asserting, so one run names every broken binding. The second test
 * removes a view and checks the message that bind throws.
 */
package no.prinelor.bella.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewbinding.ViewBinding
import java.io.File
import java.lang.reflect.Modifier
import no.rema.bella.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// These classes are tested on their own: the plain Application, without the app's start.
@Config(application = android.app.Application::class)
class BindingLayoutsTest {

    /**
     * The theme wrapper lets theme attributes used in the layouts resolve during inflation.
     */
    private val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme)
    private val inflater = LayoutInflater.from(context)

    /** Every binding class of this package that the build compiles. */
    private fun bindingClasses(): List<Class<*>> {
        // The class is looked up relative to its own package, so this only works when the classes
        // sit in a folder on disk rather than inside a jar.
        val folder = File(ActivityWelcomeBinding::class.java.getResource("ActivityWelcomeBinding.class")!!.toURI()).parentFile
        // Sorting keeps the order of reported failures the same from run to run.
        return folder.list()!!.filter { it.endsWith("Binding.class") }.sorted()
            .map { Class.forName("no.prinelor.bella.databinding." + it.removeSuffix(".class")) }
    }

    /** Inflates through the binding's own static inflate where it has one with a parent, else binds the inflated layout. */
    private fun inflateAndBind(type: Class<*>): ViewBinding {
        // RecyclerView needs a layout manager before it can create layout params for inflated
        // children, so one is set on the parent.
        val parent = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
        val statics = type.declaredMethods.filter { Modifier.isStatic(it.modifiers) }
        // Requiring more than one parameter skips the single-argument inflate and picks the
        // overload that takes a parent.
        val inflate = statics.find { it.name == "inflate" && it.parameterTypes.size > 1 }
        if (inflate != null) {
            // The three-argument form is passed false so the view is not attached. A binding with
            // only the two-argument form gets the parent it requires.
            val arguments = if (inflate.parameterTypes.size == 3) arrayOf(inflater, parent, false) else arrayOf(inflater, parent)
            return inflate.invoke(null, *arguments) as ViewBinding
        }
        // For example, ItemDashboardGroupHeaderBinding becomes ItemDashboardGroupHeader, then
        // Item_Dashboard_Group_Header, then item_dashboard_group_header. The lookbehind keeps the
        // first capital from getting an underscore.
        val layoutName = type.simpleName.removeSuffix("Binding").replace(Regex("(?<!^)([A-Z])"), "_$1").lowercase()
        val layout = R.layout::class.java.getField(layoutName).getInt(null)
        // single() fails if the class has no static bind or more than one.
        return statics.single { it.name == "bind" }.invoke(null, inflater.inflate(layout, parent, false)) as ViewBinding
    }

    /** Each field is a view of the binding's own tree, or the binding of an included layout within it. */
    private fun assertBindsItsViews(binding: ViewBinding, root: View, name: String) {
        // fields returns only public fields, and static ones are excluded, which leaves the view
        // and included-binding fields.
        for (field in binding.javaClass.fields.filter { !Modifier.isStatic(it.modifiers) }) {
            when (val value = field.get(binding)) {
                is View -> assertTrue("$name.${field.name} is not in the layout", value.isWithin(root))
                is ViewBinding -> {
                    assertTrue("$name.${field.name} is not in the layout", value.root.isWithin(root))
                    assertBindsItsViews(value, value.root, "$name.${field.name}")
                }
                else -> throw AssertionError("$name.${field.name} is $value")
            }
        }
    }

    /**
     * The check walks up the parent chain and is true when root is reached. It ends false at a
     * parent that is not a View.
     */
    private fun View.isWithin(root: View): Boolean =
        this === root || (parent as? View)?.isWithin(root) == true

    @Test
    fun everyBindingInflatesItsLayoutAndFindsEveryView() {
        val types = bindingClasses()
        assertTrue(types.isNotEmpty())
        // mapNotNull keeps only the classes that failed. cause unwraps the
        // InvocationTargetException that reflective calls wrap errors in.
        val failures = types.mapNotNull { type ->
            runCatching {
                val binding = inflateAndBind(type)
                assertBindsItsViews(binding, binding.root, type.simpleName)
            }.exceptionOrNull()?.let { "${type.simpleName}: ${(it.cause ?: it)}" }
        }
        // Comparing with an empty string makes the assertion message list every failure, one per
        // line.
        assertEquals("", failures.joinToString("\n"))
    }

    @Test
    fun bindNamesTheMissingView() {
        val layout = inflater.inflate(R.layout.item_dashboard_group_header, RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }, false) as ViewGroup
        // The subtitle view is removed, so bind cannot find a view the binding requires.
        layout.removeView(layout.findViewById(R.id.subtitle))
        val error = runCatching { ItemDashboardGroupHeaderBinding.bind(layout) }.exceptionOrNull()
        // The message names the full resource id, including its package.
        assertEquals("Missing required view with ID: no.rema.bella:id/subtitle", error?.message)
    }
}
