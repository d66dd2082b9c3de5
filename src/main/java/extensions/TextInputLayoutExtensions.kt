package extensions

import com.google.android.material.textfield.TextInputLayout

/**
 * The text of a required form field with surrounding blanks dropped; empty when nothing was typed,
 * null when the layout holds no edit text. The caller shows the error for an empty value.
 */
fun TextInputLayout.validateRequireField(): String? = editText?.text?.toString()?.trim()
