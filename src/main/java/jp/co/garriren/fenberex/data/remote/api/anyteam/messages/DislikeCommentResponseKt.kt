package jp.co.garriren.fenberex.data.remote.api.anyteam.messages
