/*
 * Loads the user's cards on the IO dispatcher and publishes them through cardList, keeping its own
 * copy so the UI can pick one by list position. selectCard needs the load to have completed first,
 * otherwise cards is still null and selectedCard becomes null.
 */
package ie.calronia.ptsbandroid.features.managecardsandpins.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ie.calronia.api.models.Card
import ie.calronia.ptsbandroid.base.utils.Logger
import ie.calronia.ptsbandroid.features.managecardsandpins.data.repos.ManageCardsRepo
import ie.calronia.ptsbandroid.resource.ResourceLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ManageCardsAndPinsViewModel(val repo: ManageCardsRepo) : ViewModel() {

    val cardList = ResourceLiveData<List<Card>>()

    var selectedCard: Card? = null
        private set
    private var cards: List<Card>? = null

    /**
     * The position indexes the loaded list directly, so an index outside it throws
     * IndexOutOfBoundsException.
     */
    fun selectCard(position: Int) {
        cards.let { cards ->
            selectedCard = cards?.get(position)
            Logger.log(this, "selectedCard:$selectedCard")
        }
    }

    fun loadCards(source: String, destination: String) {
        if (cardList.value == null) {
            cardList.postLoading()
            viewModelScope.launch(Dispatchers.IO) {
                cards = repo.getCards(source, destination)
                // A null result posts nothing after the loading state, and cards stays null.
                cards?.let { cards ->
                    Logger.log(this, "cards:$cards")
                    cardList.postSuccess(cards)
                }
            }
        }
    }
}
