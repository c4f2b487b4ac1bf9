/*
 * Loads four pieces of CMS content through the repository and turns each into a complete HTML
 * page. Each page is published through its own ResourceLiveData. Every fetch method works the same
 * way. If its cached string is set, it posts that string as a success right away. Otherwise it
 * posts loading, launches a coroutine on the IO dispatcher, pulls the HTML fragment out of the
 * JSON response, wraps it in a page that links two stylesheets, caches it and posts it. The caches
 * last as long as the view model, so after one successful load the repository is not called again
 * for that item.
 */
package ie.calronia.ptsbandroid.account.login.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import ie.calronia.ptsbandroid.resource.ResourceLiveData
import ie.calronia.ptsbandroid.features.application.account.data.repo.CmsRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AccountApplicationCmsViewModel(val repo: CmsRepository) : ViewModel() {

    /**
     * Cached finished pages, one per state below. Each stays null until its first successful fetch
     * and is never cleared afterwards. A failed fetch leaves it null, so the next call goes back
     * to the repository.
     */
    private var accountListHtml: String? = null
    private var exploreAccountDetailsHtml: String? = null
    private var faqHtml: String? = null
    private var accountFeaturesHtml: String? = null

    /**
     * On a cache miss, observers see loading and then either success or error. On a cache hit they
     * see only success.
     */
    val accountListState = ResourceLiveData<String>()
    val exploreAccountDetailsState = ResourceLiveData<String>()
    val faqState = ResourceLiveData<String>()
    val accountFeaturesState = ResourceLiveData<String>()

    /**
     * Takes only the mainBody value of the first entry in contentAreaCentral.expandedValue. Any
     * later entries are ignored.
     */
    fun fetchAccountFeaturesHtml() {
        when {
            accountFeaturesHtml != null -> {
                accountFeaturesState.postSuccess(accountFeaturesHtml!!)
            }
            else -> {
                accountFeaturesState.postLoading()
                viewModelScope.launch(Dispatchers.IO) {
                    try {
                        // A null response posts an error. The return@launch ends only this
                        // coroutine, so nothing is cached.
                        val response: JsonObject = repo.getCmsContent("15852")
                            ?: run {
                                accountFeaturesState.postError(Exception("Account Features JSON Null from Endpoint"))
                                return@launch
                            }

                        // A missing key, a value of the wrong JSON type, or an empty expandedValue
                        // array throws here. The outer catch turns that into an error state.
                        val html = response.get("contentAreaCentral").asJsonObject
                            .get("expandedValue").asJsonArray[0].asJsonObject
                            .get("mainBody").asJsonObject.get("value").asString

                        // The bare fragment is wrapped in a full document. The body-copy class on
                        // the html element and the two linked stylesheets style it.
                        val htmlBody = "<html class=\"body-copy\"><head>" +
                                "<link rel=\"stylesheet\" type=\"text/css\" href=\"https://www.bank.example/Content/css/main.min.css\"/>" +
                                "<link rel=\"stylesheet\" type=\"text/css\" href=\"https://www.bank.example/Content/In-app.css\"/>" +
                                "</head>" +
                                "<body>$html</body>" +
                                "</html>"

                        // The cache is written before the success is posted, so a later call can
                        // return the page without a new request.
                        accountFeaturesHtml = htmlBody
                        accountFeaturesState.postSuccess(htmlBody)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        accountFeaturesState.postError(e)
                    }
                }
            }
        }
    }

    fun fetchAccountListHtml() {
        when {
            accountListHtml != null -> {
                accountListState.postSuccess(accountListHtml!!)
            }
            else -> {
                accountListState.postLoading()
                viewModelScope.launch(Dispatchers.IO) {
                    try {
                        val response: JsonObject = repo.getCmsContent("169")
                            ?: run {
                                accountListState.postError(Exception("Account List JSON Null from Endpoint"))
                                return@launch
                            }

                        // Unlike the other fetches, this one concatenates every entry of
                        // expandedValue rather than just the first.
                        val list: JsonArray = response
                            .get("contentAreaCentral").asJsonObject
                            .get("expandedValue").asJsonArray

                        var html = ""
                        // Each entry is handled in order. For example, with three entries where
                        // only the second contains "<h2><strong>", the result is the first, then
                        // the second inside an app-box div, then the third. An entry without
                        // mainBody makes get return null, and the chained call throws a
                        // NullPointerException that the inner catch swallows, so only that entry
                        // is skipped. Other exceptions, such as mainBody not being an object,
                        // reach the outer catch and fail the whole fetch.
                        for (i in 0 until list.size()) {
                            try {
                                var content = list[i].asJsonObject
                                    .get("mainBody").asJsonObject
                                    .get("value").asString

                                // Sections with a bold heading are wrapped in a box
                                if (content.contains("<h2><strong>")) {
                                    content = "<div class=\"app-box\">$content</div>"
                                }
                                html += content
                            } catch (e: NullPointerException) {
                                e.printStackTrace()
                            }
                        }

                        // An empty expandedValue still produces a success, with an empty body.
                        html = "<html class=\"body-copy\"><head>" +
                                "<link rel=\"stylesheet\" type=\"text/css\" href=\"https://www.bank.example/Content/css/main.min.css\"/>" +
                                "<link rel=\"stylesheet\" type=\"text/css\" href=\"https://www.bank.example/Content/In-app.css\"/>" +
                                "</head>" +
                                "<body>$html</body>" +
                                "</html>"

                        accountListHtml = html
                        accountListState.postSuccess(html)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        accountListState.postError(e)
                    }
                }
            }
        }
    }

    fun fetchExploreAccountDetailsHtml() {
        when {
            exploreAccountDetailsHtml != null -> {
                exploreAccountDetailsState.postSuccess(exploreAccountDetailsHtml!!)
            }
            else -> {
                exploreAccountDetailsState.postLoading()
                viewModelScope.launch(Dispatchers.IO) {
                    try {
                        val response: JsonObject = repo.getCmsContent("170")
                            ?: run {
                                exploreAccountDetailsState.postError(Exception("Explore Account Details JSON Null from Endpoint"))
                                return@launch
                            }

                        // Here mainBody is read from the top level of the response, not from a
                        // content area as in the other three fetches.
                        val html = response["mainBody"]
                            .asJsonObject["value"].asString

                        // This is the only page whose html element also carries the features
                        // class.
                        val htmlBody = "<html class=\"body-copy features\"><head>" +
                                "<link rel=\"stylesheet\" type=\"text/css\" href=\"https://www.bank.example/Content/css/main.min.css\"/>" +
                                "<link rel=\"stylesheet\" type=\"text/css\" href=\"https://www.bank.example/Content/In-app.css\"/>" +
                                "</head>" +
                                "<body>$html</body>" +
                                "</html>"

                        exploreAccountDetailsHtml = htmlBody
                        exploreAccountDetailsState.postSuccess(htmlBody)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        exploreAccountDetailsState.postError(e)
                    }
                }
            }
        }
    }

    fun fetchFaqHtml() {
        when {
            faqHtml != null -> {
                faqState.postSuccess(faqHtml!!)
            }
            else -> {
                faqState.postLoading()
                viewModelScope.launch(Dispatchers.IO) {
                    try {
                        val response: JsonObject = repo.getCmsContent("16197")
                            ?: run {
                                faqState.postError(Exception("FAQ JSON Null from Endpoint"))
                                return@launch
                            }

                        // The FAQ response keeps its entries under mainContentArea instead of
                        // contentAreaCentral. As with the features fetch, only the first entry is
                        // used.
                        val html = response
                            .get("mainContentArea").asJsonObject
                            .get("expandedValue").asJsonArray[0].asJsonObject
                            .get("mainBody").asJsonObject
                            .get("value").asString

                        val htmlBody = "<html class=\"body-copy\"><head>" +
                                "<link rel=\"stylesheet\" type=\"text/css\" href=\"https://www.bank.example/Content/css/main.min.css\"/>" +
                                "<link rel=\"stylesheet\" type=\"text/css\" href=\"https://www.bank.example/Content/In-app.css\"/>" +
                                "</head>" +
                                "<body>$html</body>" +
                                "</html>"

                        faqHtml = htmlBody
                        faqState.postSuccess(htmlBody)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        faqState.postError(e)
                    }
                }
            }
        }
    }

}
