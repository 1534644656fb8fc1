/*
 * Points every external lookup service at one local Lookups server, then checks that each reports
 * success or failure through its APICallback. The base URLs are static fields, so the init block
 * sets them before any test calls a service. Each call goes through call(), which passes in a
 * Reply and waits until its done flag is set. The tests then read either the value or the failure
 * text. The news service is built through its generated factory classes, so its base URL comes
 * from the module.
 */
package com.renlario.juicebox.transports

import com.renlario.juicebox.transports.evlook_news_api_service.EvLookNewsModule
import com.renlario.juicebox.transports.evlook_news_api_service.EvLookNewsModule_ProvideBaseUrlFactory
import com.renlario.juicebox.transports.evlook_news_api_service.EvLookNewsService_Factory
import com.renlario.juicebox.transports.reverse_geocoding_api_service.ReverseGeocodingService
import com.renlario.juicebox.transports.tesla_api_service.TeslaService
import com.renlario.juicebox.transports.tesla_api_service.models.AuthenticationViaTeslaRequestBody
import com.renlario.juicebox.transports.vpic_api_service.VpicServiceApi
import com.renlario.juicebox.transports.weixin_api_service.WeixinService
import com.renlario.xinstaller.Host
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.Lookups

@RunWith(RobolectricTestRunner::class)
class LookupServicesTest {

    /**
     * Started for each test instance and stopped after its test.
     */
    private val lookups = Lookups().start()

    init {
        TeslaService.TESLA_BASE_URL = lookups.url
        VpicServiceApi.BASE_URL = lookups.url
        ReverseGeocodingService.BASE_URL = lookups.url
        WeixinService.BASE_URL = lookups.url
        EvLookNewsModule.baseUrl = lookups.url
        AuthenticationViaTeslaRequestBody.configuredClientId = "installer"
    }

    @After
    fun close() = lookups.stop()

    /** Collects what a service hands back. */
    class Reply<T> : APICallback<T>() {
        var value: T? = null
        var failure: String? = null
        var done = false
        // Either outcome sets done, which ends the wait in call().
        override fun onSuccess(restData: T) { value = restData; done = true }
        override fun onFail(restData: String?) { failure = restData; done = true }
    }

    private fun <T> call(start: (Reply<T>) -> Unit): Reply<T> {
        val reply = Reply<T>()
        start(reply)
        Host.waitUntil(20) { reply.done }
        return reply
    }

    @Test
    fun teslaSignInExchangesTheCodeForTokensOrFails() {
        val tokens = call { TeslaService().authenticationViaTesla("code1", "verifier1", "https://app/callback", it) }
        assertTrue(tokens.value!!.accessToken!!.startsWith("at"))
        // The token reply is expected to carry an expiry of 28800.
        assertEquals(28800L, tokens.value!!.expiresIn)

        // An empty code must end in onFail with no value.
        val refused = call { TeslaService().authenticationViaTesla("", "verifier1", "https://app/callback", it) }
        assertEquals(null, refused.value)
        assertNotNull(refused.failure)
    }

    @Test
    fun vinDecodeGivesTheDecodedItemsOrFails() {
        val decoded = call { VpicServiceApi().loadVpicInfo(it, "1M8GDM9AXKP042788") }
        // Maps each decoded variable name to its value, so single items can be checked by name.
        val items = decoded.value!!.list.associate { it.variable to it.value }
        assertEquals("1M8", items["Manufacturer Identifier"])
        assertEquals("2019", items["Model Year"])
        assertEquals("valid", items["Check Digit"])

        // A VIN that is too short must fail.
        assertNotNull(call<com.renlario.juicebox.transports.vpic_api_service.VpicResponse> { VpicServiceApi().loadVpicInfo(it, "SHORT") }.failure)
    }

    @Test
    fun reverseGeocodingGivesTheCountryOrFails() {
        assertEquals("DE", call<String> { ReverseGeocodingService().getCountryCode(52.52, 13.40, it) }.value)
        assertEquals("US", call<String> { ReverseGeocodingService().getCountryCode(37.77, -122.42, it) }.value)
        // A latitude of 120 is outside ±90 and must fail.
        assertNotNull(call<String> { ReverseGeocodingService().getCountryCode(120.0, 13.40, it) }.failure)
    }

    @Test
    fun newsListsAPageAndAnArticleThroughTheProvidedBaseUrl() {
        // The factory chain reads the base URL from EvLookNewsModule, which the init block pointed
        // at the local server.
        val service = EvLookNewsService_Factory.create(EvLookNewsModule_ProvideBaseUrlFactory.create(EvLookNewsModule())).get()
        val page = call<List<com.renlario.juicebox.transports.evlook_news_api_service.models.res.EvLookNewsListResponse.Data.Article>> {
            service.getNews(2, 5, it)
        }.value!!
        // Page 2 with page size 5 holds articles 6 to 10, so pages are counted from 1. Page 0
        // fails below.
        assertEquals((6..10).toList(), page.map { it.articleId })
        assertNotNull(page.first().publishDate)

        val article = call { service.getNewsDetails(7, it) }.value!!
        assertEquals("Article 7 about charging.", article.content)
        // Asking for an article id the server does not have must fail.
        assertNotNull(call { service.getNewsDetails(99, it) }.failure)
        assertNotNull(call { service.getNews(0, 5, it) }.failure)
    }

    @Test
    fun weixinSignInGivesTheAuthInfoOrFails() {
        val info = call { WeixinService().getAuthInfo("app1", "secret1", "code1", it) }.value!!
        assertEquals("oapp1", info.openId)
        assertEquals(7200L, info.expiresIn)
        // An empty code must fail.
        assertNotNull(call { WeixinService().getAuthInfo("app1", "secret1", "", it) }.failure)
    }
}
