/*
 * Builds the backend's request URLs, fixes the on-device paths of the config files, and maps
 * country or category codes to localized name strings and flag images. Most constants are read
 * once, during static initialization, from string resources and the app's files directory. The API
 * host is a mutable static seeded from MainConfig's last available domain. buildApiUrl,
 * getUploadHost and the report URLs read it at call time, so a setHost call changes every URL
 * built after it. getFlagIcon and getCountryName upper-case a code and resolve it through
 * getCountryResource, falling back to a default flag or to the code as passed.
 */
package app.delegate;

import android.content.Context;

import app.account2.DomainUtils;
import app.config.NoBackupFiles;
import common.text.StringBuilderHelper;
import app.config3.MainConfig;

import com.flashvpn.fast.unblock.unlimited.proxy.R;
import com.proxy.flash.vpn.base.APP;

import org.jetbrains.annotations.NotNull;

/**
 * API URLs, local config file paths and country name / flag resource lookups.
 */
public final class ApiEndpoints extends NoBackupFiles {

  /**
   * Shared instance. It is created before the static block below assigns the fields, which does no
   * harm because the getters read those static fields only when called, not at construction.
   */
  public static final ApiEndpoints instance = new ApiEndpoints();

  /**
   * Read from the release_admin resource once, at class load, and handed back unchanged by
   * getReleaseAdmin.
   */
  public static final String releaseAdmin;

  /**
   * Path segment that buildApiUrl puts between the host and /v1/. It is fixed at class load from
   * the path string resource.
   */
  @NotNull
  public static final String basePath;

  @NotNull
  public static final String apiNickname;

  @NotNull
  public static String host;

  /**
   * These three absolute paths sit under the app-private files directory and are computed once.
   * They differ only in their last name: config, configNew and configSmart.
   */
  @NotNull
  public static final String configPath;

  @NotNull
  public static final String configNewPath;

  @NotNull
  public static final String configSmartPath;

  static {
    APP.getContext().getString(R.string.pre_release_admin);
    APP.getContext().getString(R.string.debug_admin);
    releaseAdmin = APP.getContext().getString(R.string.release_admin);
    basePath = StringBuilderHelper.getString(R.string.path, "APP.context.getString(R.string.path)");
    apiNickname = StringBuilderHelper.getString(R.string.api_nickname, "APP.context.getString(R.string.api_nickname)");
    // The domain is looked up a single time here. A newer domain reaches this class only through
    // setHost.
    host = MainConfig.getInstance().getLastAvailableDomain();
    // getFilesDir returns the app's internal storage directory, so a files directory ending in
    // /files gives a path ending in /files/config.
    configPath = APP.getContext().getFilesDir().getAbsolutePath() + "/config";
    configNewPath = APP.getContext().getFilesDir().getAbsolutePath() + "/configNew";
    configSmartPath = APP.getContext().getFilesDir().getAbsolutePath() + "/configSmart";
  }

  public final String buildApiUrl(String path) {
    StringBuilder sb = new StringBuilder();
    sb.append("https://");
    sb.append(host);
    sb.append('/');
    sb.append(basePath);
    sb.append("/v1/");
    sb.append(path);
    return sb.toString();
  }

  @NotNull
  public final String getApiNickname() {
    return apiNickname;
  }

  /**
   * Like the other resource-based endpoints, this passes a resource id and this instance to
   * StringBuilderHelper.getApiUrl. The quoted text argument is a string literal, not an expression
   * that reads the resource.
   */
  @NotNull
  public final String getAnnouncementUrl() {
    return StringBuilderHelper.getApiUrl(R.string.get_announcement_url, "APP.context.getString(R.\u2026ing.get_announcement_url)",
        this);
  }

  /**
   * Replaces the shared host for every later build, including getUploadHost and the four report
   * URLs. The config paths, basePath and any URL strings already returned keep their old values.
   */
  public final void setHost(@NotNull String newHost) {
    host = newHost;
  }

  @NotNull
  public final String getConfigPath() {
    return configPath;
  }

  @NotNull
  public final String getConfigNewPath() {
    return configNewPath;
  }

  @NotNull
  public final String getConfigSmartPath() {
    return configSmartPath;
  }

  /**
   * Unlike most endpoints here, this goes through StringBuilderHelper.getString without passing
   * this instance, the same route used for basePath and apiNickname.
   */
  @NotNull
  public final String getAdminCheckUrl() {
    return StringBuilderHelper.getString(R.string.admin_check_url, "APP.context.getString(R.string.admin_check_url)");
  }

  @NotNull
  public final String getUseUrl() {
    return StringBuilderHelper.getApiUrl(R.string.use_url, "APP.context.getString(R.string.use_url)", this);
  }

  @NotNull
  public final String getReleaseAdmin() {
    return releaseAdmin;
  }

  @NotNull
  public final String getFeedbackUrl() {
    return StringBuilderHelper.getApiUrl(R.string.feedback_url, "APP.context.getString(R.string.feedback_url)", this);
  }

  @NotNull
  public final String getTokenFreeUrl() {
    return StringBuilderHelper.getApiUrl(R.string.token_free_url, "APP.context.getString(R.string.token_free_url)", this);
  }

  @NotNull
  public final String getHost() {
    return host;
  }

  /**
   * Resolved with getString and no instance, the same way as getThirdIpApi below.
   */
  @NotNull
  public final String getIpInfoApi() {
    return StringBuilderHelper.getString(R.string.ip_info_api, "APP.context.getString(R.string.ip_info_api)");
  }

  @NotNull
  public final String getThirdIpApi() {
    return StringBuilderHelper.getString(R.string.third_ip_api, "APP.context.getString(R.string.third_ip_api)");
  }

  @NotNull
  public final String getServerListV4Url() {
    return StringBuilderHelper.getApiUrl(R.string.server_list_v4, "APP.context.getString(R.string.server_list_v4)", this);
  }

  @NotNull
  public final String getLoginByOrderUrl() {
    return StringBuilderHelper.getApiUrl(R.string.login_by_order, "APP.context.getString(R.string.login_by_order)", this);
  }

  @NotNull
  public final String getTokenLoginUrl() {
    return StringBuilderHelper.getApiUrl(R.string.token_login_url, "APP.context.getString(R.string.token_login_url)", this);
  }

  @NotNull
  public final String getMarqueeUrl() {
    return StringBuilderHelper.getApiUrl(R.string.get_marquee_url, "APP.context.getString(R.string.get_marquee_url)", this);
  }

  @NotNull
  public final String getOrdersCheckUrl() {
    return StringBuilderHelper.getApiUrl(R.string.orders_check_url, "APP.context.getString(R.string.orders_check_url)", this);
  }

  @NotNull
  public final String getBasePath() {
    return basePath;
  }

  @NotNull
  public final String getAdminParseIpUrl() {
    return StringBuilderHelper.getApiUrl(R.string.admin_parse_ip, "APP.context.getString(R.string.admin_parse_ip)", this);
  }

  @NotNull
  public final String getRefreshAccountUrl() {
    return StringBuilderHelper.getApiUrl(R.string.refresh_account_url, "APP.context.getString(R.\u2026ring.refresh_account_url)",
        this);
  }

  @NotNull
  public final String getRefreshTokenUrl() {
    return StringBuilderHelper.getApiUrl(R.string.refresh_token_url, "APP.context.getString(R.string.refresh_token_url)", this);
  }

  @NotNull
  public final String getRegisterUrl() {
    return StringBuilderHelper.getApiUrl(R.string.register_url, "APP.context.getString(R.string.register_url)", this);
  }

  @NotNull
  public final String getBillingRestoreUrl() {
    return StringBuilderHelper.getApiUrl(R.string.billing_restore, "APP.context.getString(R.string.billing_restore)", this);
  }

  @NotNull
  public final String getServerOrderUrl(@NotNull String serverIp, @NotNull String order) {
    StringBuilder sb = new StringBuilder();
    sb.append("http://");
    sb.append(serverIp);
    sb.append("/");
    sb.append(order);
    return sb.toString();
  }

  @NotNull
  public final String getAdConfigUrl() {
    return StringBuilderHelper.getApiUrl(R.string.ad_config, "APP.context.getString(R.string.ad_config)", this);
  }

  /**
   * Upper-cases first because getCountryResource matches exact upper-case strings. For example, us
   * becomes US and yields ic_america. Any code the table does not know, and TW, which has a name
   * but no flag, both come back as ic_flag_default.
   */
  public final int getFlagIcon(@NotNull String code) {
    String upperCode = code.toUpperCase();
    int resId = getCountryResource(upperCode, false);
    if (resId == -1) {
      return R.drawable.ic_flag_default;
    }
    return resId;
  }

  @NotNull
  public final String getBindAccountUrl() {
    return StringBuilderHelper.getApiUrl(R.string.bind_account_url, "APP.context.getString(R.string.bind_account_url)", this);
  }

  /**
   * Gives the localized name for a known code, with the context supplying the resources and
   * locale. For an unknown code it returns the argument exactly as passed, not upper-cased, so xx
   * comes back as xx.
   */
  @NotNull
  public final String getCountryName(@NotNull Context context, @NotNull String code) {
    String upperCode = code.toUpperCase();
    // Passing true selects the string resource side of each case, not the image.
    int resId = getCountryResource(upperCode, true);
    if (resId != -1) {
      code = context.getString(resId);
    }
    return code;
  }

  /**
   * Returns the name string resource when {@code asName} is true, otherwise the flag icon resource,
   * or -1 when the code is unknown.
   */
  public final int getCountryResource(String code, boolean asName) {
    // Used only by the AR case below.
    int argentinaName = R.string.argentina;
    // Each case label is the String.hashCode of the code it checks, and the equals call rules out
    // a different string that shares that hash. A two-letter code hashes to 31 times its first
    // char plus its second, so AD gives 65*31+68 = 2083 and MX gives 77*31+88 = 2475. Input must
    // be non-null and upper case, because ad hashes differently and falls to default.
    switch (code.hashCode()) {
      // MEXICO and MX break out of the switch instead of returning, so both reach the single
      // Mexico return placed after it.
      case -2024105803:
        if (code.equals("MEXICO")) {
          break;
        }
        return -1;
      case 2083:
        if (code.equals("AD")) {
          return asName ? R.string.andorra : R.mipmap.ic_andorra;
        }
        return -1;
      case 2084:
        if (code.equals("AE")) {
          return asName ? R.string.united_arab_emirates : R.mipmap.ic_united_arab_emirates;
        }
        return -1;
      case 2091:
        if (code.equals("AL")) {
          return asName ? R.string.albania : R.mipmap.ic_albania;
        }
        return -1;
      case 2092:
        if (code.equals("AM")) {
          return asName ? R.string.armenia : R.mipmap.ic_armenia;
        }
        return -1;
      case 2097:
        if (code.equals("AR")) {
          return asName ? argentinaName : R.mipmap.ic_argentina;
        }
        return -1;
      case 2099:
        if (code.equals("AT")) {
          return asName ? R.string.austria : R.mipmap.ic_austria;
        }
        return -1;
      case 2100:
        if (code.equals("AU")) {
          return asName ? R.string.australia : R.mipmap.ic_australia;
        }
        return -1;
      case 2102:
        if (code.equals("AW")) {
          return asName ? R.string.aruba : R.mipmap.ic_aruba;
        }
        return -1;
      case 2111:
        if (code.equals("BA")) {
          return asName ? R.string.bosnia : R.mipmap.ic_bosnia;
        }
        return -1;
      case 2114:
        if (code.equals("BD")) {
          return asName ? R.string.bangladesh : R.mipmap.ic_bangladesh;
        }
        return -1;
      case 2115:
        if (code.equals("BE")) {
          return asName ? R.string.belgium : R.mipmap.ic_belgium;
        }
        return -1;
      case 2117:
        if (code.equals("BG")) {
          return asName ? R.string.bulgaria : R.mipmap.ic_bulgaria;
        }
        return -1;
      case 2124:
        if (code.equals("BN")) {
          return asName ? R.string.brunei : R.mipmap.ic_brunei;
        }
        return -1;
      case 2128:
        if (code.equals("BR")) {
          return asName ? R.string.brazil : R.mipmap.ic_brazil;
        }
        return -1;
      case 2129:
        if (code.equals("BS")) {
          return asName ? R.string.bahamas : R.mipmap.ic_bahamas;
        }
        return -1;
      case 2130:
        if (code.equals("BT")) {
          return asName ? R.string.bhutan : R.mipmap.ic_bhutan;
        }
        return -1;
      case 2135:
        if (code.equals("BY")) {
          return asName ? R.string.belarus : R.mipmap.ic_belarus;
        }
        return -1;
      case 2142:
        if (code.equals("CA")) {
          return asName ? R.string.canada : R.mipmap.ic_canada;
        }
        return -1;
      case 2149:
        if (code.equals("CH")) {
          return asName ? R.string.switzerland : R.mipmap.ic_switzerland;
        }
        return -1;
      case 2153:
        if (code.equals("CL")) {
          return asName ? R.string.chile : R.mipmap.ic_chile;
        }
        return -1;
      case 2155:
        if (code.equals("CN")) {
          return asName ? R.string.china : R.mipmap.ic_china;
        }
        return -1;
      case 2156:
        if (code.equals("CO")) {
          return asName ? R.string.columbia : R.mipmap.ic_columbia;
        }
        return -1;
      case 2159:
        if (code.equals("CR")) {
          return asName ? R.string.costarica : R.mipmap.ic_costarica;
        }
        return -1;
      case 2166:
        if (code.equals("CY")) {
          return asName ? R.string.cyprus : R.mipmap.ic_cyprus;
        }
        return -1;
      case 2167:
        if (code.equals("CZ")) {
          return asName ? R.string.czechrepublic : R.mipmap.ic_czech_republic;
        }
        return -1;
      case 2177:
        if (code.equals("DE")) {
          return asName ? R.string.germany : R.mipmap.ic_germany;
        }
        return -1;
      case 2183:
        if (code.equals("DK")) {
          return asName ? R.string.denmark : R.mipmap.ic_denmark;
        }
        return -1;
      case 2198:
        if (code.equals("DZ")) {
          return asName ? R.string.algeria : R.mipmap.ic_algeria;
        }
        return -1;
      case 2206:
        if (code.equals("EC")) {
          return asName ? R.string.ecuador : R.mipmap.ic_ecuador;
        }
        return -1;
      case 2208:
        if (code.equals("EE")) {
          return asName ? R.string.estonia : R.mipmap.ic_estonia;
        }
        return -1;
      case 2210:
        if (code.equals("EG")) {
          return asName ? R.string.egypt : R.mipmap.ic_egypt;
        }
        return -1;
      case 2222:
        if (code.equals("ES")) {
          return asName ? R.string.spain : R.mipmap.ic_spain;
        }
        return -1;
      case 2243:
        if (code.equals("FI")) {
          return asName ? R.string.finland : R.mipmap.ic_finland;
        }
        return -1;
      case 2252:
        if (code.equals("FR")) {
          return asName ? R.string.france : R.mipmap.ic_france;
        }
        return -1;
      case 2267:
        if (code.equals("GB")) {
          return asName ? R.string.britain : R.mipmap.ic_uk;
        }
        return -1;
      case 2270:
        if (code.equals("GE")) {
          return asName ? R.string.georgia : R.mipmap.ic_georgia;
        }
        return -1;
      case 2283:
        if (code.equals("GR")) {
          return asName ? R.string.greece : R.mipmap.ic_greece;
        }
        return -1;
      case 2285:
        if (code.equals("GT")) {
          return asName ? R.string.guatemala : R.mipmap.ic_guatemala;
        }
        return -1;
      case 2307:
        if (code.equals("HK")) {
          return asName ? R.string.hongkong : R.mipmap.ic_hongkong;
        }
        return -1;
      case 2314:
        if (code.equals("HR")) {
          return asName ? R.string.croatia : R.mipmap.ic_croatia;
        }
        return -1;
      case 2317:
        if (code.equals("HU")) {
          return asName ? R.string.hungary : R.mipmap.ic_hungary;
        }
        return -1;
      case 2331:
        if (code.equals("ID")) {
          return asName ? R.string.indonesia : R.mipmap.ic_indonesia;
        }
        return -1;
      case 2332:
        if (code.equals("IE")) {
          return asName ? R.string.ireland : R.mipmap.ic_ireland;
        }
        return -1;
      case 2339:
        if (code.equals("IL")) {
          return asName ? R.string.israel : R.mipmap.ic_israel;
        }
        return -1;
      case 2340:
        if (code.equals("IM")) {
          return asName ? R.string.isleofman : R.mipmap.ic_isleofman;
        }
        return -1;
      case 2341:
        if (code.equals("IN")) {
          return asName ? R.string.india : R.mipmap.ic_india;
        }
        return -1;
      case 2346:
        if (code.equals("IS")) {
          return asName ? R.string.iceland : R.mipmap.ic_iceland;
        }
        return -1;
      case 2347:
        if (code.equals("IT")) {
          return asName ? R.string.italy : R.mipmap.ic_italy;
        }
        return -1;
      case 2363:
        if (code.equals("JE")) {
          return asName ? R.string.jersey : R.mipmap.ic_jersey;
        }
        return -1;
      case 2374:
        if (code.equals("JP")) {
          return asName ? R.string.japan : R.mipmap.ic_japan;
        }
        return -1;
      case 2394:
        if (code.equals("KE")) {
          return asName ? R.string.kenya : R.mipmap.ic_kenya;
        }
        return -1;
      case 2396:
        if (code.equals("KG")) {
          return asName ? R.string.kyrgyzstan : R.mipmap.ic_kyrgyzstan;
        }
        return -1;
      case 2397:
        if (code.equals("KH")) {
          return asName ? R.string.cambodia : R.mipmap.ic_cambodia;
        }
        return -1;
      case 2407:
        if (code.equals("KR")) {
          return asName ? R.string.south_korea : R.mipmap.ic_korea;
        }
        return -1;
      case 2415:
        if (code.equals("KZ")) {
          return asName ? R.string.kazakhstan : R.mipmap.ic_kazakhstan;
        }
        return -1;
      case 2421:
        if (code.equals("LA")) {
          return asName ? R.string.laos : R.mipmap.ic_laos;
        }
        return -1;
      case 2429:
        if (code.equals("LI")) {
          return asName ? R.string.liechtenstein : R.mipmap.ic_liechtenstein;
        }
        return -1;
      case 2431:
        if (code.equals("LK")) {
          return asName ? R.string.sri_lanka : R.mipmap.ic_sri_lanka;
        }
        return -1;
      case 2440:
        if (code.equals("LT")) {
          return asName ? R.string.lithuania : R.mipmap.ic_lithuania;
        }
        return -1;
      case 2441:
        if (code.equals("LU")) {
          return asName ? R.string.luxembourg : R.mipmap.ic_luxembourg;
        }
        return -1;
      case 2442:
        if (code.equals("LV")) {
          return asName ? R.string.latvia : R.mipmap.ic_latvia;
        }
        return -1;
      case 2454:
        if (code.equals("MC")) {
          return asName ? R.string.monaco : R.mipmap.ic_monaco;
        }
        return -1;
      case 2455:
        if (code.equals("MD")) {
          return asName ? R.string.moldova : R.mipmap.ic_moldova;
        }
        return -1;
      case 2456:
        if (code.equals("ME")) {
          return asName ? R.string.montenegro : R.mipmap.ic_montenegro;
        }
        return -1;
      case 2462:
        if (code.equals("MK")) {
          return asName ? R.string.macedonia : R.mipmap.ic_macedonia;
        }
        return -1;
      case 2464:
        if (code.equals("MM")) {
          return asName ? R.string.myanmar : R.mipmap.ic_myanmar;
        }
        return -1;
      case 2465:
        if (code.equals("MN")) {
          return asName ? R.string.mongolia : R.mipmap.ic_mongolia;
        }
        return -1;
      case 2466:
        if (code.equals("MO")) {
          return asName ? R.string.macao : R.mipmap.ic_macao;
        }
        return -1;
      case 2471:
        if (code.equals("MT")) {
          return asName ? R.string.malta : R.mipmap.ic_malta;
        }
        return -1;
      case 2475:
        if (code.equals("MX")) {
          break;
        }
        return -1;
      case 2476:
        if (code.equals("MY")) {
          return asName ? R.string.malaysia : R.mipmap.ic_malaysia;
        }
        return -1;
      case 2494:
        if (code.equals("NL")) {
          return asName ? R.string.netherlands : R.mipmap.ic_netherlands;
        }
        return -1;
      case 2497:
        if (code.equals("NO")) {
          return asName ? R.string.norway : R.mipmap.ic_norway;
        }
        return -1;
      case 2498:
        if (code.equals("NP")) {
          return asName ? R.string.nepal : R.mipmap.ic_nepal;
        }
        return -1;
      case 2508:
        if (code.equals("NZ")) {
          return asName ? R.string.newzealand : R.mipmap.ic_new_zealand;
        }
        return -1;
      case 2545:
        if (code.equals("PA")) {
          return asName ? R.string.panama : R.mipmap.ic_panama;
        }
        return -1;
      case 2549:
        if (code.equals("PE")) {
          return asName ? R.string.peru : R.mipmap.ic_peru;
        }
        return -1;
      case 2552:
        if (code.equals("PH")) {
          return asName ? R.string.philippines : R.mipmap.ic_philippines;
        }
        return -1;
      case 2555:
        if (code.equals("PK")) {
          return asName ? R.string.pakistan : R.mipmap.ic_pakistan;
        }
        return -1;
      case 2556:
        if (code.equals("PL")) {
          return asName ? R.string.poland : R.mipmap.ic_poland;
        }
        return -1;
      case 2564:
        if (code.equals("PT")) {
          return asName ? R.string.portugal : R.mipmap.ic_portugal;
        }
        return -1;
      case 2621:
        if (code.equals("RO")) {
          return asName ? R.string.romania : R.mipmap.ic_romania;
        }
        return -1;
      case 2625:
        if (code.equals("RS")) {
          return asName ? R.string.serbia : R.mipmap.ic_serbia;
        }
        return -1;
      case 2627:
        if (code.equals("RU")) {
          return asName ? R.string.russia : R.mipmap.ic_russia;
        }
        return -1;
      case 2642:
        if (code.equals("SE")) {
          return asName ? R.string.sweden : R.mipmap.ic_sweden;
        }
        return -1;
      case 2644:
        if (code.equals("SG")) {
          return asName ? R.string.singapore : R.mipmap.ic_singapore;
        }
        return -1;
      case 2646:
        if (code.equals("SI")) {
          return asName ? R.string.slovenia : R.mipmap.ic_slovenia;
        }
        return -1;
      case 2648:
        if (code.equals("SK")) {
          return asName ? R.string.slovakia : R.mipmap.ic_slovakia;
        }
        return -1;
      case 2676:
        if (code.equals("TH")) {
          return asName ? R.string.thailand : R.mipmap.ic_thailand;
        }
        return -1;
      case 2686:
        if (code.equals("TR")) {
          return asName ? R.string.turkey : R.mipmap.ic_turkey;
        }
        return -1;
      // With asName false this yields -1, which getFlagIcon turns into ic_flag_default, while
      // getCountryName still gets the Taiwan string.
      case 2691:
        // No flag icon for this code, only a name.
        if (code.equals("TW") && asName) {
          return R.string.taiwan;
        }
        return -1;
      case 2700:
        if (code.equals("UA")) {
          return asName ? R.string.ukraine : R.mipmap.ic_ukraine;
        }
        return -1;
      case 2718:
        if (code.equals("US")) {
          return asName ? R.string.america : R.mipmap.ic_america;
        }
        return -1;
      case 2724:
        if (code.equals("UY")) {
          return asName ? R.string.uruguay : R.mipmap.ic_uruguay;
        }
        return -1;
      case 2725:
        if (code.equals("UZ")) {
          return asName ? R.string.uzbekistan : R.mipmap.ic_uzbekistan;
        }
        return -1;
      case 2735:
        if (code.equals("VE")) {
          return asName ? R.string.venezuela : R.mipmap.ic_venezuela;
        }
        return -1;
      case 2744:
        if (code.equals("VN")) {
          return asName ? R.string.vietnam : R.mipmap.ic_vietnam;
        }
        return -1;
      case 2855:
        if (code.equals("ZA")) {
          return asName ? R.string.south_africa : R.mipmap.ic_south_africa;
        }
        return -1;
      // GAME, MUSIC and SMART are category codes, not countries. They resolve to a name and an
      // icon through the same two-way choice as the country codes.
      case 2180082:
        if (code.equals("GAME")) {
          return asName ? R.string.game : R.mipmap.icon_game;
        }
        return -1;
      case 73725445:
        if (code.equals("MUSIC")) {
          return asName ? R.string.multimedia : R.mipmap.icon_video_music;
        }
        return -1;
      case 79011241:
        if (code.equals("SMART")) {
          return asName ? R.string.smart_location : R.mipmap.ic_smart_server;
        }
        return -1;
      // Any hash with no case returns -1 without an equals check. The empty string, whose hash is
      // 0, lands here, and so does every upper-case three-letter code, whose hash lies between
      // 62465 and 89370 and so matches no label.
      default:
        return -1;
    }
    // "MEXICO" and "MX" both end up here.
    return asName ? R.string.mexico : R.mipmap.ic_mexico;
  }

  public final boolean isTestEnvironment() {
    return false;
  }

  /**
   * Derives the reporting host from the current API host, read at call time. A value that
   * DomainUtils reports as an IP address is returned unchanged, because a label cannot be put in
   * front of an address, and a value containing the checked domain substring is also returned
   * unchanged. Any other host gets upload. in front, so api.h.example becomes
   * upload.api.h.example.
   */
  public final String getUploadHost() {
    String code = host;
    // contains matches anywhere in the string, not only at the end, so any host with that text
    // inside it skips the prefix.
    if (code.contains("cloudfront.net") || DomainUtils.instance.isIpAddress(code)) {
      return code;
    }
    return "upload." + code;
  }

  @NotNull
  public final String getSettingUrl() {
    return StringBuilderHelper.getApiUrl(R.string.setting_url, "APP.context.getString(R.string.setting_url)", this);
  }

  @NotNull
  public final String getSmartConnectUrl() {
    return StringBuilderHelper.getApiUrl(R.string.smart_connect_url, "APP.context.getString(R.string.smart_connect_url)", this);
  }

  @NotNull
  public final String getUpdateUrl() {
    return StringBuilderHelper.getApiUrl(R.string.update_url, "APP.context.getString(R.string.update_url)", this);
  }

  @NotNull
  public final String getReportAdminFailedUrl() {
    return "https://" + getUploadHost() + "/report/admin_failed/";
  }

  @NotNull
  public final String getReportSsConnectUrl() {
    return "https://" + getUploadHost() + "/report/ss_connect/";
  }

  @NotNull
  public final String getReportSsDelayUrl() {
    return "https://" + getUploadHost() + "/report/ss_delay/";
  }

  @NotNull
  public final String getReportSsUseUrl() {
    return "https://" + getUploadHost() + "/report/ss_use/";
  }

  /**
   * Uses a separate resource, setting_urlpath, from getSettingUrl, so the two can give different
   * URLs while both go through getApiUrl with this instance.
   */
  @NotNull
  public final String getSettingUrlPath() {
    return StringBuilderHelper.getApiUrl(R.string.setting_urlpath, "APP.context.getString(R.string.setting_urlpath)", this);
  }

  @NotNull
  public final String getUserStatusUrl() {
    return StringBuilderHelper.getApiUrl(R.string.get_user_status_url, "APP.context.getString(R.\u2026ring.get_user_status_url)",
        this);
  }
}
