package app.newspaper

import app.service.Resource

// Call forms with the resource as the argument (`isLoading(data)`), as app/search's observers use
// them; each answers what the extension of the same name answers.
fun isError(resource: Resource<*>?): Boolean = resource.isError
fun isSuccess(resource: Resource<*>?): Boolean = resource.isSuccess
fun isLoading(resource: Resource<*>?): Boolean = resource.isLoading
