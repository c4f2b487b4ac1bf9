package ie.calronia.ptsbandroid.helpers

import android.view.View
import android.widget.TextView
import butterknife.internal.DebouncingOnClickListener

/**
 * Sets a click listener that ignores a click following another before the main looper has run
 * (Butterknife's debouncing), so a double tap acts once.
 */
fun View.setDebouncedClickListener(onClick: (View) -> Unit) {
    setOnClickListener(object : DebouncingOnClickListener() {
        override fun doClick(v: View) = onClick(v)
    })
}

/** The view's HTML markup becomes styles (TextViewUtils.formatText). */
fun TextView.applyTextStyle() = TextViewUtils.formatText(this)

/** The links of the view's text show without underline (TextViewUtils.applyLinkStyle). */
fun TextView.applyLinkStyle() = TextViewUtils.applyLinkStyle(this)
