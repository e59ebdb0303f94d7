// Stand-in for the AWS Mobile SDK's KinesisRecorderConfig (see AbstractKinesisRecorder.kt).
package com.amazonaws.mobileconnectors.kinesis.kinesisrecorder

class KinesisRecorderConfig {
    var partitionKey: String? = null
        private set

    fun withPartitionKey(partitionKey: String): KinesisRecorderConfig = apply { this.partitionKey = partitionKey }
}
