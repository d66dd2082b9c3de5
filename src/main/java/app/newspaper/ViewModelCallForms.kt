package app.newspaper

import android.app.Application
import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel
import app.service.Resource

// Call forms with the receiver as the first argument (`getAppString(viewModel, R.string.x)`,
// `toLoadingState(value)`), as the search view models use them.

/** The application's string res, as AndroidViewModel.getAppString answers it. */
fun getAppString(viewModel: AndroidViewModel, @StringRes res: Int): String =
    viewModel.getApplication<Application>().getString(res)

/** The loading state that keeps resource's value and flag (a new empty one for none). */
fun <T> toLoadingState(resource: Resource<T>?): Resource.Cached<T> = resource?.cached() ?: Resource.Cached()
