/*
 * Wraps the list of DirectDebitRecord objects from a response with its request code; the list is
 * held and returned by reference.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.DirectDebitRecord;

import java.util.List;

public class DirectDebitRecordListEvent extends ApiResponseEvent {

	private final List<DirectDebitRecord> mDirectDebitRecords;

	public DirectDebitRecordListEvent(final List<DirectDebitRecord> directDebitRecords, final int requestCode) {
		super(requestCode);
		mDirectDebitRecords = directDebitRecords;
	}

	public List<DirectDebitRecord> getDirectDebitRecords() {
		return mDirectDebitRecords;
	}
}
