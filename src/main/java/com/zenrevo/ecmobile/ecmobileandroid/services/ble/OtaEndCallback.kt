/*
 * Reacts to the OTA end message having been sent and moves the service's firmware-update step
 * forward.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.ble

import device.config.FutureValue
import ble.device.BleDeviceInfo.FirmwareUpdateStep

class OtaEndCallback internal constructor(private val service: BLEService) :
    FutureValue.ResultCallback<TransmissionResult> {
        /**
         * The result code and value are not inspected. After the stack upload it switches to
         * REBOOT_FOR_APPLICATION and disconnects. Otherwise it reports progress and then either
         * resumes the OTA or, when a restart is under way, marks ENDING and clears the expected
         * device id and name.
         */
        override fun onResult(result: Int, value: TransmissionResult?) {
            BLEService.logMessage(service,System.currentTimeMillis().toString() + " --> OTA END SENT")
            if (service.otaStatus === FirmwareUpdateStep.UPLOAD_STACK) {
                service.otaStatus = FirmwareUpdateStep.REBOOT_FOR_APPLICATION
                BLEService.logMessage(service,"disconnect from sendOTAMessage")
                BLEService.disconnect(service, false)
            } else {
                service.notifyOtaProgress()
                if (!service.isOtaRestarting) {
                    BLEService.resumeOtaFromService(service)
                } else {
                    service.otaStatus = FirmwareUpdateStep.ENDING
                    BLEService.setExpectedDeviceId(service,null)
                    BLEService.setExpectedDeviceName(service, null)
                }
            }
        }
    }
