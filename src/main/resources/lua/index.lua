-- Tag processing for MustacheTemplateEngine: each <lua>CODE</lua> block becomes what CODE returns.
local monitor

function setMonitor(m)
  monitor = m
end

function setPackagePath(path)
  package.path = path .. "/?.lua;" .. package.path
end

-- Returns the page, or nil after setting the monitor's error and traceback.
function htmlparse(html)
  local ok, result = xpcall(function()
    return (html:gsub("<lua>(.-)</lua>", function(code)
      return tostring(assert(load(code))())
    end))
  end, function(err)
    monitor:setError(tostring(err))
    monitor:setTrace(debug.traceback())
  end)
  if ok then
    return result
  end
  return nil
end
