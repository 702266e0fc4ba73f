/*
 * Maps an integer status to its label by comparing it with each enum entry's ordinal, so 0 and 1
 * give the two labels and anything else gives "UNKNOWN".
 */
package app.sensors

class DataWriteStatus {
	enum class DataWriteState(val value: String) {
		no_new_data("no_new_data"),
		new_data_written("new_data_written"),
	}

	companion object DataWriteStatusHelper {

		fun nameOf(input: Int): String {
			if (input == DataWriteState.no_new_data.ordinal) return DataWriteState.no_new_data.value
			if (input == DataWriteState.new_data_written.ordinal) return DataWriteState.new_data_written.value
			return "UNKNOWN"
		}

	}
}
