package jp.co.garriren.fenberex.data.remote.api.response.live
