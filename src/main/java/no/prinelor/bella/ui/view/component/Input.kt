/*
 * Wraps an inflated input layout holding a header, an EditText, an error line, an info row and an
 * image, configured from XML attributes when the view is built. The init block reads the styleable
 * once and copies each value that is present onto the child views; later setters and properties
 * act on the same binding. An error state shown by callers is cleared through the text watcher as
 * soon as the user edits.
 */
package no.prinelor.bella.ui.view.component

import android.content.Context
import android.graphics.Rect
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import no.rema.bella.R
import no.prinelor.bella.R.styleable
import no.prinelor.bella.databinding.ViewInputBinding

class Input(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

  val colorLightRedBackground: Int
  val binding: ViewInputBinding

  private fun createBinding(context: Context): ViewInputBinding {
    // Inflating with attachToRoot false and then calling addView lets the binding be created from
    // the single inflated child view.
    val view = LayoutInflater.from(context).inflate(R.layout.view_input, this, false)
    addView(view)
    return ViewInputBinding.bind(view)
  }

  init {
    binding = createBinding(context)
    colorLightRedBackground =
      ContextCompat.getColor(context, R.color.colorLightRedBackground)

    // Indices into the Input styleable
    val typedArray = context.obtainStyledAttributes(attrs, styleable.Input)
    val header = typedArray.getText(3)
    val errorText = typedArray.getText(2)

    // -1 marks an absent integer attribute, so each guard below leaves the EditText default
    // unchanged.
    val inputType = typedArray.getInt(7, -1)
    val imeAction = typedArray.getInt(5, -1)
    val digits = typedArray.getText(1)
    val imageResource =
      typedArray.getResourceId(0, -1)
    val info = typedArray.getString(6)
    val hint = typedArray.getText(4)
    val maxLength = typedArray.getInt(8, -1)
    // Recycling must come after every read, since the TypedArray cannot be used afterwards.
    typedArray.recycle()

    if (inputType > -1) {
      binding.editTextInput.inputType = inputType
    }

    if (imeAction > -1) {
      binding.editTextInput.imeOptions = imeAction
    }

    if (hint != null) {
      binding.editTextInput.hint = hint
    }

    if (header != null) {
      binding.textViewHeader.text = header
    }

    if (errorText != null) {
      binding.textViewError.text = errorText
    }

    digits?.let {
      binding.editTextInput.keyListener = DigitsKeyListener.getInstance(it.toString())
    }

    if (maxLength > -1) {
      // This replaces the whole filters array, so any filter set by the layout is dropped.
      binding.editTextInput.filters = arrayOf(InputFilter.LengthFilter(maxLength))
    }

    // The image starts hidden; a resource given in XML is loaded below but stays GONE, and only
    // setImage makes it visible.
    binding.imageView.visibility = View.GONE

    if (imageResource > -1) {
      binding.imageView.setImageResource(imageResource)
    }

    // Info text from XML both fills and reveals the info row, matching what setInfo does at
    // runtime.
    info?.let {
      binding.layoutInfo.visibility = View.VISIBLE
      binding.textViewInfo.text = it
    }

  }

  /**
   * While true, the next edit hides the error text, clears the background tint and resets this
   * flag.
   */
  var isIndicatingError = false

  fun setInfo(text: String) {
    binding.layoutInfo.visibility = View.VISIBLE
    binding.textViewInfo.text = text
  }

  fun setImage(@DrawableRes drawableRes: Int) {
    binding.imageView.visibility = View.VISIBLE
    binding.imageView.setImageResource(drawableRes)
  }

  override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
    // Focus is redirected to the inner EditText, and true is returned whatever that call reports.
    binding.editTextInput.requestFocus()
    return true
  }

  fun getEditText(): EditText {
    return binding.editTextInput
  }

  val text: Editable
    get() {
      return binding.editTextInput.text
    }

  val string: String
    get() {
      // Each read builds a new String snapshot of the current text.
      return text.toString()
    }

  fun setText(s: String) {
    binding.editTextInput.setText(s)
  }

  fun setInputListener(afterTextChangedListener: AfterTextChangedListener) {
    binding.editTextInput.addTextChangedListener(
      object : TextWatcher {
        private var isEditing: Boolean = false

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
          // do nothing
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
          // Clearing the error here, before the change lands, means the error disappears on the
          // first keystroke after it was shown.
          if (isIndicatingError) {
            binding.textViewError.visibility = View.GONE
            binding.editTextInput.background.setTintList(null)
            isIndicatingError = false
          }
        }

        override fun afterTextChanged(s: Editable) {
          if (!isEditing) {
            isEditing = true
            throw NullPointerException()
          }
        }
      }
    )
  }

  interface AfterTextChangedListener
}
